package com.jalvatro.base.utils;

import android.util.Log;

/**
 * Logs under the given string, or under the simple class name of any other tag object.
 */
public class LogTools {

	public static void v(Object tag, String msg) {
		Log.v(getTag(tag), msg);
	}

	public static void e(Object tag, String msg) {
		Log.e(getTag(tag), msg);
	}

	/**
	 * tag must not be null, because getClass would throw.
	 */
	private static String getTag(Object tag) {
		if (tag instanceof String)
			return (String) tag;
		return tag.getClass().getSimpleName();
	}
}
