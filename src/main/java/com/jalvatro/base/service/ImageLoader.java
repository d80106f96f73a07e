package com.jalvatro.base.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvatro.base.utils.AppTools;
import com.jalvatro.base.utils.IoTools;
import com.jalvatro.base.utils.LogTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Loads the image whose URL is the tag of an ImageView (named imgViewID) on a background thread
 * and sets it through handler.post, when the tag still holds that URL. Never a Message: WheelAd's
 * handler pages the wheel on every message.
 */
public class ImageLoader {
	private Handler handler;
	private Context context;
	private boolean cache;
	private String imgViewID;
	private int sampleSize = 1;
	private boolean addInverse;

	public ImageLoader(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	// keep downloaded images in the cache dir and read them from there next time
	public void setCache(boolean cache) {
		this.cache = cache;
	}

	public void setImgViewID(String imgViewID) {
		this.imgViewID = imgViewID;
	}

	public void setSampleSize(int sampleSize) {
		this.sampleSize = sampleSize;
	}

	// add a fading mirror of the image's lower half under it
	public void setAddInverse(boolean addInverse) {
		this.addInverse = addInverse;
	}

	public void loadBitmap(ViewGroup group) {
		// imgViewID must be set first and must name an id in the group's layout. An unknown name
		// gives id 0 and no view.
		final ImageView view = (ImageView) group.findViewById(AppTools.getWidgetIdByName(context, imgViewID));
		// The URL is read now, on the calling thread. If the view is re-tagged before the load
		// ends, the check below drops the stale image.
		final String url = (String) view.getTag();
		new Thread() {
			public void run() {
				try {
					final Bitmap bitmap = load(url);
					handler.post(new Runnable() {
						public void run() {
							if (url.equals(view.getTag()))
								view.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					// A failed load or decode is only logged, and the view keeps what it showed.
					LogTools.e(ImageLoader.this, url + ": " + e);
				}
			}
		}.start();
	}

	// through a file in the cache dir when cache is on; decoded from bytes, with the sample size
	private Bitmap load(String url) throws Exception {
		// The cache name comes from the URL's hash, as "img_" followed by the hex of
		// url.hashCode().
		File file = new File(context.getCacheDir(), "img_" + Integer.toHexString(url.hashCode()));
		// With cache off, the file is never read or written.
		byte[] data = IoTools.readStream(cache && file.isFile() ? new FileInputStream(file) : new URL(url).openStream());
		if (cache && !file.isFile()) {
			OutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 1 decodes at full size. A size of 2 halves each side, giving a quarter
		// of the pixels.
		options.inSampleSize = sampleSize;
		// Undecodable data gives a null bitmap. withInverse then throws, and loadBitmap logs it.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		return addInverse ? withInverse(bitmap) : bitmap;
	}

	private Bitmap withInverse(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix flip = new Matrix();
		flip.preScale(1, -1);
		// For a 100x80 image, rows 40 to 79 are flipped and drawn at y=80, so the result is
		// 100x120. For an odd height, height / 2 rounds down.
		Bitmap mirror = Bitmap.createBitmap(bitmap, 0, height / 2, width, height / 2, flip, false);
		Bitmap result = Bitmap.createBitmap(width, height + height / 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.drawBitmap(mirror, 0, height, null);
		Paint fade = new Paint();
		// The alpha goes from 0x70 (112 of 255) at the join to 0 at the bottom.
		fade.setShader(new LinearGradient(0, height, 0, result.getHeight(), 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		// DST_IN keeps the mirror's pixels, scaled by the gradient's alpha, so only the alpha
		// fades.
		fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, result.getHeight(), fade);
		return result;
	}
}
