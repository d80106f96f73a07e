package com.zaltaro.e;

import com.zaltaro.e.c.GalleryData;

/**
 * The insert ad's state: the ads that the request brought, and whether the gallery is on screen.
 */
public class AdInitializer {
	/**
	 * The listeners read galleryData directly. Its ads and imageUrls are indexed by the same
	 * position.
	 */
	public GalleryData galleryData;
	public boolean galleryShown;

	public AdInitializer(InsertADActivity activity) {
	}
}
