/*
 * Feeds GalleryData to the gallery: the count comes from imageUrls, each item is the ad at the
 * same index, and each view is a new full-size ImageView whose image the activity loads from that
 * position's URL.
 */
package com.zaltaro.e.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zaltaro.e.InsertADActivity;
import com.zaltaro.e.c.GalleryData;

/**
 * One ImageView per image URL, filled by the activity.
 */
public class GalleryAdapter extends BaseAdapter {
	private final InsertADActivity activity;
	private final GalleryData data;

	public GalleryAdapter(InsertADActivity activity, GalleryData data) {
		this.activity = activity;
		this.data = data;
	}

	public int getCount() {
		return data.imageUrls.length;
	}

	public Object getItem(int position) {
		// Positions follow imageUrls, so ads must be at least as long as imageUrls.
		return data.ads[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call builds a new view and starts a new load.
		ImageView view = new ImageView(activity);
		view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		activity.inflateImage(data.imageUrls[position], view);
		return view;
	}
}
