package com.zaltaro.e;

import android.view.View;

import com.zaltaro.e.c.GalleryData;

/**
 * A click on an ad's image view (tagged with its URL by inflateImage) works as a click on that ad
 * in the gallery.
 */
public class ContentClickListener implements View.OnClickListener {
	private final InsertADActivity activity;

	public ContentClickListener(InsertADActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		GalleryData data = activity.initializer.galleryData;
		// The first image whose URL equals the tag wins. A view with an unmatched tag is ignored.
		for (int i = 0; i < data.imageUrls.length; i++)
			if (data.imageUrls[i].equals(v.getTag())) {
				// The parent is null here, so the item listener must not use it. The position
				// doubles as the id.
				activity.itemClickListener.onItemClick(null, v, i, i);
				return;
			}
	}
}
