package com.zaltaro.e.c;

/**
 * What the insert ad's gallery shows: one image URL per ad, in the same order.
 */
public class GalleryData {
	/**
	 * Both arrays have the same length; index i of one matches index i of the other.
	 */
	public String[] imageUrls;
	public AdInfo[] ads;
}
