/*
 * Keeps the gallery's dots in step with the selection: each newly selected item redraws the dots
 * for the adapter's item count with that position marked.
 */
package com.zaltaro.e;

import android.view.View;
import android.widget.AdapterView;

/**
 * The dots under the gallery follow the selected image.
 */
public class GallerySelectionListener implements AdapterView.OnItemSelectedListener {
	private final InsertADActivity activity;

	public GallerySelectionListener(InsertADActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.showIndicator(parent.getCount(), position, activity, activity.bottomImage);
	}

	/**
	 * With nothing selected the dots stay as they were.
	 */
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
