package com.zaltaro.e.d;

import android.content.Context;
import android.widget.Gallery;

/**
 * The insert ad's gallery of ad images.
 */
public class AdGallery extends Gallery {
	/**
	 * Only a Context constructor, so this gallery is built in code, not inflated from XML.
	 */
	public AdGallery(Context context) {
		super(context);
	}
}
