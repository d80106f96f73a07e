package com.zaltaro.e.c;

/**
 * One ad as the ad server sends it.
 */
public class AdInfo {
	/**
	 * Each field is "" when the server's JSON lacks it.
	 */
	public String id;
	public String name;
	public String packageName;
	public String imageUrl;
	public String downloadUrl;
}
