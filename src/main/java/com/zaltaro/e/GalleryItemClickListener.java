package com.zaltaro.e;

import android.view.View;
import android.widget.AdapterView;

import com.zaltaro.e.c.AdRequester;

/**
 * A click on an ad's image starts its download and closes the insert ad.
 */
public class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	private final InsertADActivity activity;

	public GalleryItemClickListener(InsertADActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes galleryData.ads. ContentClickListener passes an imageUrls index, so the
		// two arrays must line up.
		activity.startDown(activity.initializer.galleryData.ads[position], AdRequester.TYPE_INSERT);
		// The download is started before the insert ad is dismissed and closed.
		activity.onAdDismissed();
		activity.closeAD();
	}
}
