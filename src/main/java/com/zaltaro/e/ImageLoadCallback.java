package com.zaltaro.e;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.zaltaro.e.b.ImageCache;
import com.zaltaro.e.b.ScreenInfo;
import com.zaltaro.e.d.AdLog;
import com.zaltaro.e.d.ImagePreloader;

import java.io.File;

/**
 * Loads an ad image for inflateImage: into the cache file that inflateImage reads back (the URL's
 * last path segment and "_pic"; isSrcMd5 does not change that name), then into ScreenInfo, and onto
 * the view while the view still waits for this URL.
 */
public class ImageLoadCallback implements Runnable {
	private final InsertADActivity activity;
	private final ScreenInfo screen;
	private final String url;
	private final ImageCache key;
	private final View view;
	private final String tag;
	private final BitmapOptionsCallback callback;

	public ImageLoadCallback(InsertADActivity activity, String url, ImageCache key, View view, String tag,
			boolean isSrcMd5, BitmapOptionsCallback callback) {
		this.activity = activity;
		this.screen = activity.screenHelper;
		this.url = url;
		this.key = key;
		this.view = view;
		this.tag = tag;
		this.callback = callback;
	}

	public void run() {
		try {
			// This is the file name inflateImage reads back, so a second load of this URL finds
			// the file and skips the download.
			File file = ImagePreloader.cacheFile(new File(screen.getCacheDir()), url);
			ImagePreloader.fetch(url, file);
			BitmapFactory.Options options = new BitmapFactory.Options();
			final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
			// The bitmap is stored even when the view has moved on to another URL, so a later
			// inflateImage can reuse it.
			screen.putBitmap(key, bitmap);
			if (callback != null)
				callback.onBoundsDecoded(options);
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// A refilled view carries another tag by now; only a view still tagged with
					// this URL gets the image.
					if (tag.equals(view.getTag()))
						((ImageView) view).setImageBitmap(bitmap);
				}
			});
		} catch (Exception e) {
			// A failed download is only logged; the view keeps whatever it shows.
			AdLog.error("ImageLoadCallback " + url + ": " + e);
		}
	}
}
