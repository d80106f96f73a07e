package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in base of Umeng social's content for one platform: a share text of its own and an image. */
public class PlatformShareContent extends ShareMedia {

	PlatformShareContent(SHARE_MEDIA platform) {
		super(platform);
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	// the stand-in's share dialog shows no image
	public void setShareImage(UMImage image) {
	}
}
