/*
 * Static helpers that look up classes, resource ids and installed packages by name, answering with
 * false or 0 where a lookup fails.
 */
package com.jalvatro.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppTools {

	public static boolean isClassExist(String className) {
		try {
			// Loads and initializes the class; only ClassNotFoundException is turned into false.
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	// true only for "1", spaces around it aside
	public static boolean isOne(String value) {
		return value != null && value.trim().equals("1");
	}

	public static int getWidgetIdByName(Context context, String name) {
		// getIdentifier returns 0 when the app has no id resource of that name.
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getLayoutIdByName(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, and
			// that exception becomes false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
