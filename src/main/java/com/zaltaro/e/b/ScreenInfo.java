package com.zaltaro.e.b;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The images an insert ad has loaded, and the folder of their cache files.
 */
public class ScreenInfo {
	private final Activity activity;
	/**
	 * Synchronized so puts and gets from different threads can share it; a put under an equal key
	 * replaces the bitmap.
	 */
	private final Map<ImageCache, Bitmap> bitmaps = Collections.synchronizedMap(new HashMap<ImageCache, Bitmap>());

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	public Bitmap getCachedBitmap(ImageCache key) {
		return bitmaps.get(key);
	}

	public void putBitmap(ImageCache key, Bitmap bitmap) {
		bitmaps.put(key, bitmap);
	}

	/** Ends with "/". */
	public String getCacheDir() {
		// Example: a cache folder of /data/x/cache gives "/data/x/cache/".
		return activity.getCacheDir().getPath() + "/";
	}
}
