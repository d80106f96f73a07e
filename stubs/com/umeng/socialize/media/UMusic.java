package com.umeng.socialize.media;

/** Stand-in for Umeng social's music media; the stand-in keeps only its title. */
public class UMusic extends ShareMedia {

	public UMusic(String musicUrl) {
		super(null);
	}

	public void setAuthor(String author) {
	}

	public void setThumb(UMImage thumb) {
	}
}
