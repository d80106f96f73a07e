package com.zaltaro.e.b;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A small pool for the insert ad's image loads: of the tasks waiting, the highest priority runs
 * first.
 */
public class AdManager {
	/**
	 * Three fixed threads with an unbounded queue, so tasks beyond three wait in the queue and are
	 * never rejected.
	 */
	private final ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 0, TimeUnit.SECONDS,
			new PriorityBlockingQueue<Runnable>());

	public void submit(Runnable task, int priority) {
		pool.execute(new Task(task, priority));
	}

	/** Drops the tasks still waiting and interrupts the running ones. */
	public void shutdown() {
		pool.shutdownNow();
	}

	private static class Task implements Runnable, Comparable<Task> {
		private final Runnable task;
		private final int priority;

		Task(Runnable task, int priority) {
			this.task = task;
			this.priority = priority;
		}

		public void run() {
			task.run();
		}

		public int compareTo(Task other) {
			// Higher priority sorts first: this at 5 against other at 2 gives -3, so 5 goes ahead.
			// Equal priorities have no fixed order.
			return other.priority - priority;
		}
	}
}
