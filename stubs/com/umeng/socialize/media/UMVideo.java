package com.umeng.socialize.media;

/** Stand-in for Umeng social's video media; the stand-in keeps only its title. */
public class UMVideo extends ShareMedia {

	public UMVideo(String videoUrl) {
		super(null);
	}

	public void setThumb(UMImage thumb) {
	}
}
