package com.zaltaro.e;

import android.graphics.BitmapFactory;

/**
 * Gets the bounds of an ad image once it is decoded.
 */
public interface BitmapOptionsCallback {
	void onBoundsDecoded(BitmapFactory.Options options);
}
