package com.umeng.socialize.bean;

/** Stand-in for Umeng social's platforms, those the game shares to. */
public enum SHARE_MEDIA {
	QQ, WEIXIN, WEIXIN_CIRCLE
}
