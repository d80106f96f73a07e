package com.zaltaro.e;

import com.zaltaro.e.c.AdInfo;
import com.zaltaro.e.c.AdRequester;
import com.zaltaro.e.c.GalleryData;

import java.util.List;

/**
 * The insert ad's request: the ads become the gallery's data and the gallery is shown; a failure
 * is toasted and the activity finishes.
 */
public class RequestCallback implements AdRequester.Callback {
	private final InsertADActivity activity;

	public RequestCallback(InsertADActivity activity) {
		this.activity = activity;
	}

	public void onSuccess(List<AdInfo> ads) {
		GalleryData data = new GalleryData();
		data.ads = ads.toArray(new AdInfo[ads.size()]);
		// imageUrls[i] is ads[i]'s image, the pairing GalleryAdapter relies on.
		data.imageUrls = new String[data.ads.length];
		for (int i = 0; i < data.ads.length; i++)
			data.imageUrls[i] = data.ads[i].imageUrl;
		activity.initializer.galleryData = data;
		// This runs on AdRequester's thread, so the gallery is shown through messageHandler, not
		// here.
		activity.messageHandler.sendEmptyMessage(activity.msgShow);
	}

	public void onFailure(String msg) {
		activity.sendErrorMessage(msg);
		activity.finish();
	}
}
