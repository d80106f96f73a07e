/*
 * Drives one scripted session in a single JUnit test: it starts the stub server, turns System.exit
 * on the test thread into an exception, seeds preferences, launches the activity, then runs each
 * call and follows it with step. step starts the services that were asked for, lets background
 * threads and the main looper run, follows finished and newly started activities, and prints the
 * screen. current and controller point at the activity that calls act on, and below holds the
 * activities under it, the most recent on top.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * The start command (see README): runs -Dactivity under Robolectric with the stub server up,
 * calls -Dcalls in order ("name" or "name(arg)", separated by ";"; besides the activity's public
 * methods: "click(id name, text or class name)", "back", and "relaunch", which closes the activity
 * and opens it again as a user's next start), and prints what the screen shows, the toasts and the
 * log. -Donline="key=value;..." sets the Umeng stand-in's online parameters first.
 * Screenshots go to target/screens/. A finished activity gives way to the one that started it;
 * System.exit ends the calls, not the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class Run {
	/**
	 * The activity that calls, clicks and back act on; launch replaces it, and step replaces it
	 * when it returns to an earlier activity.
	 */
	private Activity current;
	private ActivityController<? extends Activity> controller;
	/**
	 * Controllers of the activities the current one covered, the most recent first; step pops them
	 * once the current activity has finished.
	 */
	private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<ActivityController<? extends Activity>>();
	/**
	 * One controller per service class name, so a second start of the same service reuses the
	 * instance already created.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	/**
	 * How many entries of the shown-toast list are already printed, so each step prints only the
	 * new ones.
	 */
	private int toastsShown;
	/**
	 * Numbers the screenshot files in the order they are taken.
	 */
	private int shots;

	@Test
	public void run() throws Exception {
		StubServer.start();
		final Thread main = Thread.currentThread();
		// Only an exit on the test thread throws, and the call loop catches that to stop; exits
		// from other threads go through. checkPermission allows everything, so installing this
		// manager blocks nothing else.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				if (Thread.currentThread() == main)
					throw new SecurityException("System.exit(" + status + ")");
			}
		});
		Context app = RuntimeEnvironment.getApplication();
		// Each entry is split at its first '=', so "a=b=c" sets key a to "b=c"; entries without
		// '=' are skipped, including the single empty one that an unset property gives.
		for (String pair : System.getProperty("online", "").split(";"))
			if (pair.contains("="))
				app.getSharedPreferences("umeng_online_config", 0).edit()
						.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1)).commit();
		String name = System.getProperty("activity", "com.jalvatro.match.MainActivity");
		launch(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)));
		step("launch " + name);
		// For example "click(ok)" gives method click and arg "ok", and "finish" gives arg null.
		for (String call : System.getProperty("calls", "").split(";")) {
			call = call.trim();
			if (call.isEmpty())
				continue;
			int paren = call.indexOf('(');
			String method = paren < 0 ? call : call.substring(0, paren);
			// lastIndexOf keeps any inner parentheses in the argument; a '(' with no ')' makes
			// substring throw.
			String arg = paren < 0 ? null : call.substring(paren + 1, call.lastIndexOf(')'));
			try {
				// step runs only after a call that returns; a SecurityException from System.exit
				// skips it and ends the remaining calls.
				call(method, arg);
				step(call);
			} catch (SecurityException e) {
				System.out.println("== " + call + " ended the process: " + e.getMessage());
				break;
			}
		}
		System.out.println("== log");
		// item.type is the android.util.Log priority, from 2 (VERBOSE) to 7 (ASSERT), and it
		// indexes "??VDIWEA"; for example Log.e logs at 6 and prints 'E'.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			System.out.println("  " + "??VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg);
	}

	private void launch(ActivityController<? extends Activity> next) {
		controller = next;
		// setup takes the activity through create, start and resume and makes it visible, so its
		// views have sizes for tree and shot.
		current = next.setup().get();
	}

	private void call(String method, String arg) throws Exception {
		if (method.equals("relaunch")) {
			// The old activity is torn down completely before a new instance of its class is
			// built, so onCreate runs again while preferences and files stay as they were.
			controller.pause().stop().destroy();
			launch(Robolectric.buildActivity(current.getClass()));
			return;
		}
		if (method.equals("back")) {
			// A showing dialog gets the back key instead of the activity.
			Dialog dialog = topDialog();
			if (dialog != null)
				dialog.onBackPressed();
			else
				current.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			return;
		}
		if (method.equals("click")) {
			Dialog dialog = topDialog();
			// The top dialog is searched before the activity window, so its views win over matches
			// underneath.
			View view = dialog != null ? find(dialog.getWindow().getDecorView(), arg) : null;
			if (view == null)
				view = find(current.getWindow().getDecorView(), arg);
			if (view == null)
				throw new IllegalArgumentException("no view " + arg);
			// A row inside an AdapterView, such as a gallery item, is clicked through
			// performItemClick so the item-click listener gets the row's position and id.
			if (view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
			} else {
				view.performClick();
			}
			return;
		}
		// Public methods, inherited ones included, are matched by name and by 0 or 1 parameters,
		// and the first match wins; the argument is always passed as a String, so a one-parameter
		// method must accept one.
		for (Method m : current.getClass().getMethods())
			if (m.getName().equals(method) && m.getParameterTypes().length == (arg == null ? 0 : 1)) {
				if (arg == null)
					m.invoke(current);
				else
					m.invoke(current, arg);
				return;
			}
		throw new IllegalArgumentException("no public method " + method);
	}

	// runs a started service, idles the main looper in short steps, follows a started activity,
	// prints what is shown
	private void step(String title) throws Exception {
		Intent service;
		// startService is only recorded under Robolectric, so each recorded intent is delivered
		// here by hand; the start id passed is the number of services known so far.
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			System.out.println("started service: " + service);
			String name = service.getComponent().getClassName();
			if (!services.containsKey(name))
				services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create());
			services.get(name).withIntent(service).startCommand(0, services.size());
		}
		// 60 rounds of 50 ms: the real sleep gives background threads time to finish downloads and
		// post results, and each idle runs what was posted plus delayed messages that fall due,
		// about 3 seconds of looper time in all.
		for (int i = 0; i < 60; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// While the current activity has finished, falls back to the one beneath it.
		while (current.isFinishing() && !below.isEmpty()) {
			controller = below.pop();
			current = controller.get();
		}
		System.out.println("== after " + title);
		Intent next;
		// At the first started activity that names a component, the current screen is printed, its
		// controller goes onto below, and the new activity is launched and stepped; later intents
		// are handled by that nested step, and intents without a component are only logged.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			System.out.println("started activity: " + next);
			if (next.getComponent() != null) {
				print(current, title);
				below.push(controller);
				launch(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next));
				step("start of " + next.getComponent().getShortClassName());
				return;
			}
		}
		print(current, title);
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsShown < toasts.size(); toastsShown++)
			System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsShown)), "text"));
	}

	private void print(Activity activity, String title) throws Exception {
		System.out.println("screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
		View decor = activity.getWindow().getDecorView();
		tree(decor, "  ");
		shot(decor, activity.getClass().getSimpleName());
		// Every dialog still showing is printed, not only the top one.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing()) {
				System.out.println("dialog " + dialog.getClass().getSimpleName());
				if (dialog instanceof AlertDialog) {
					AlertDialog alert = (AlertDialog) dialog;
					System.out.println("  title: " + shadowOf(alert).getTitle());
					System.out.println("  message: " + shadowOf(alert).getMessage());
					// Items are read only when the alert has a list view, so alerts without a list
					// print none.
					CharSequence[] items = alert.getListView() == null ? null : shadowOf(alert).getItems();
					for (int i = 0; items != null && i < items.length; i++)
						System.out.println("  item: " + items[i]);
					int[] buttons = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE };
					for (int b : buttons)
						if (alert.getButton(b) != null && alert.getButton(b).getVisibility() == View.VISIBLE)
							System.out.println("  button: " + alert.getButton(b).getText());
				}
				tree(dialog.getWindow().getDecorView(), "  ");
				shot(dialog.getWindow().getDecorView(), "dialog");
			}
	}

	private Dialog topDialog() {
		// The last showing dialog in the shown order counts as the top one.
		Dialog top = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing())
				top = dialog;
		return top;
	}

	private static void tree(View view, String indent) {
		// Views that are not visible are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		String id = "";
		if (view.getId() != View.NO_ID)
			try {
				// getResourceEntryName throws for ids that are not resources; the raw number is
				// printed then.
				id = " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (Exception e) {
				id = " #" + view.getId();
			}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String image = view instanceof ImageView && ((ImageView) view).getDrawable() != null
				? " [image " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x"
						+ ((ImageView) view).getDrawable().getIntrinsicHeight() + "]" : "";
		// A line is printed only for a view with an id, text, an image, or a class outside the
		// android packages; plain framework containers are left out, but their children are still
		// walked.
		if (!id.isEmpty() || !text.isEmpty() || !image.isEmpty() || !view.getClass().getName().startsWith("android.")
				&& !view.getClass().getName().startsWith("com.android."))
			System.out.println(indent + view.getClass().getSimpleName() + id + text + image
					+ " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				tree(((ViewGroup) view).getChildAt(i), indent + "  ");
	}

	private static View find(View view, String key) {
		// Depth-first, so the first match in child order wins; hidden subtrees are not searched.
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view.getId() != View.NO_ID)
			try {
				if (view.getResources().getResourceEntryName(view.getId()).equals(key))
					return view;
			} catch (Exception e) {
			}
		// A view matches by its id's entry name, by a TextView's whole text, or by its simple
		// class name.
		if (view instanceof TextView && key.equals(((TextView) view).getText().toString())
				|| view.getClass().getSimpleName().equals(key))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), key);
				if (found != null)
					return found;
			}
		return null;
	}

	private void shot(View view, String name) throws Exception {
		// Views that are not laid out yet are skipped, since createBitmap throws for a zero width
		// or height.
		if (view.getWidth() == 0 || view.getHeight() == 0)
			return;
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The path is relative to the working directory; for example a dialog taken as the third
		// shot goes to target/screens/3-dialog.png.
		File file = new File("target/screens/" + (++shots) + "-" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + file);
	}
}
