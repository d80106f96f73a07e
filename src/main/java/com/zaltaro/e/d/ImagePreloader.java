package com.zaltaro.e.d;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads ad images into the cache files that the insert ad and the exit dialog read back.
 */
public class ImagePreloader {
	/**
	 * Static and shared by every instance, so the thread count of the first getInstance call is
	 * kept for good.
	 */
	private static ExecutorService pool;
	private final File dir;

	private ImagePreloader(File dir) {
		this.dir = dir;
	}

	/** The thread pool is made on the first call, with that many threads. */
	public static synchronized ImagePreloader getInstance(Context context, int threads) {
		if (pool == null)
			pool = Executors.newFixedThreadPool(threads);
		return new ImagePreloader(context.getCacheDir());
	}

	public void preload(final String url) {
		pool.execute(new Runnable() {
			public void run() {
				try {
					fetch(url, cacheFile(dir, url));
				} catch (IOException e) {
					AdLog.error("ImagePreloader " + url + ": " + e);
				}
			}
		});
	}

	/** The cache file of an image: the URL's last path segment and "_pic", in that folder. */
	public static File cacheFile(File dir, String url) {
		// Example: a URL ending in /img/a.png gives a.png_pic; two URLs ending in the same name
		// share one file.
		return new File(dir, url.substring(url.lastIndexOf('/') + 1) + "_pic");
	}

	/** Downloads url into file unless it is there; a half-written file is never seen under its name. */
	public static void fetch(String url, File file) throws IOException {
		// An existing file counts as cached whatever its age or content.
		if (file.exists())
			return;
		// The part file sits in the same folder, so the rename stays within one file system.
		File part = File.createTempFile(file.getName(), ".part", file.getParentFile());
		ResourceUtil.copy(new URL(url).openStream(), new FileOutputStream(part));
		part.renameTo(file);
	}
}
