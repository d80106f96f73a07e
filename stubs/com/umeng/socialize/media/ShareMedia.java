package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in base of Umeng social's media (the real SDK is not available here): the platform it is
 * for (null: every platform that has none of its own) and what a share shows of it.
 */
public class ShareMedia {
	public final SHARE_MEDIA platform;
	protected String shareContent;
	private String title;
	private String targetUrl;

	ShareMedia(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	// its own share text (else the service's text), title and url
	public String describe(String text) {
		return (shareContent != null ? shareContent : text) + "\n" + title + "\n" + targetUrl;
	}
}
