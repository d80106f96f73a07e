package com.bodong.dianjinweb;

import android.content.Context;
import android.graphics.Color;

import standin.Placeholder;

/**
 * Stand-in for DianJin's SDK: its banner view, a plain placeholder labelled "DianJin banner <id>",
 * and showOfferWall, a plain dialog labelled "DianJin offer wall" with a close button.
 */
public class DianJinPlatform extends Placeholder {

	public DianJinPlatform(Context context, String appId) {
		super(context, "DianJin", "DianJin banner " + appId, Color.rgb(0, 120, 120));
	}

	public static void showOfferWall(Context context) {
		Placeholder.dialog(context, "DianJin", "DianJin offer wall");
	}
}
