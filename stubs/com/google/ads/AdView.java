package com.google.ads;

import android.content.Context;
import android.graphics.Color;

import standin.Placeholder;

/** Stand-in for AdMob's banner view: a plain placeholder banner labelled "AdMob banner <id>". */
public class AdView extends Placeholder {

	public AdView(Context context, String adUnitId) {
		super(context, "AdMob", "AdMob banner " + adUnitId, Color.rgb(30, 130, 60));
	}
}
