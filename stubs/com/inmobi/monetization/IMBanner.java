package com.inmobi.monetization;

import android.content.Context;
import android.graphics.Color;

import standin.Placeholder;

/** Stand-in for InMobi's banner view: a plain placeholder banner labelled "InMobi banner <id>". */
public class IMBanner extends Placeholder {

	public IMBanner(Context context, String appId) {
		super(context, "InMobi", "InMobi banner " + appId, Color.rgb(190, 90, 0));
	}
}
