/*
 * Thin wrappers over one private SharedPreferences file: strings and ints are written with commit,
 * which writes before returning, and read back with defaults. readStream drains any InputStream
 * into a byte array.
 */
package com.jalvatro.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Every value of the SDK and the game is kept in this one preferences file.
 */
public class IoTools {
	private static final String PREFERENCES_NAME = "jalvatro";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void saveStringInPreferences(String key, String value, Context context) {
		// Each call opens its own editor, so two saves in a row are two separate writes rather
		// than one batch.
		getPreferences(context).edit().putString(key, value).commit();
	}

	// "" when unset
	public static String getStringInPreferences(String key, Context context) {
		return getPreferences(context).getString(key, "");
	}

	public static void saveIntegerInPreferences(String key, int value, Context context) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	// 0 when unset
	public static int getIntegerInPreferences(String key, Context context) {
		return getPreferences(context).getInt(key, 0);
	}

	// all of the stream's bytes; closes it
	public static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Reads at most 4096 bytes at a time and appends them until read gives no more bytes.
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
		in.close();
		// The array is exactly as long as the bytes read, and is empty for an empty stream.
		return out.toByteArray();
	}
}
