package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng social's image media, for every platform: the share dialog shows its title
 * and url, not the image.
 */
public class UMImage extends ShareMedia {

	public UMImage(Context context, String imageUrl) {
		super(null);
	}
}
