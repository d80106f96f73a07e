package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.ShareMedia;

import java.util.HashMap;

/**
 * Stand-in for Umeng social's share service (the real SDK is not available here). directShare
 * shows a plain dialog naming the platform and the content set for it: 分享 completes with code
 * 200, 取消 or cancelling with 40000; a null platform completes with 40000 at once.
 */
public class UMSocialService {
	private static final String TAG = "UmengSocial";
	private SocializeConfig config = new SocializeConfig();
	private SocializeEntity entity = new SocializeEntity();
	private String shareContent;
	// by platform; null: media for every platform without its own
	private HashMap<SHARE_MEDIA, ShareMedia> media = new HashMap<SHARE_MEDIA, ShareMedia>();

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		Log.v(TAG, "setShareContent " + content);
		shareContent = content;
	}

	public void setShareMedia(ShareMedia shareMedia) {
		Log.v(TAG, "setShareMedia " + shareMedia.getClass().getSimpleName() + " for " + shareMedia.platform);
		media.put(shareMedia.platform, shareMedia);
	}

	public void directShare(Activity activity, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		if (platform == null) {
			complete(listener, null, 40000);
			return;
		}
		ShareMedia shown = media.containsKey(platform) ? media.get(platform) : media.get(null);
		String message = shown != null ? shown.describe(shareContent) : shareContent;
		Log.v(TAG, "directShare " + platform + ": " + message);
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				complete(listener, platform, which == DialogInterface.BUTTON_POSITIVE ? 200 : 40000);
			}
		};
		new AlertDialog.Builder(activity).setTitle("Share to " + platform).setMessage(message)
				.setPositiveButton("\u5206\u4eab", click).setNegativeButton("\u53d6\u6d88", click)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						complete(listener, platform, 40000);
					}
				}).show();
	}

	private void complete(SocializeListeners.SnsPostListener listener, SHARE_MEDIA platform, int code) {
		Log.v(TAG, "share " + platform + " code " + code);
		listener.onComplete(platform, code, entity);
	}
}
