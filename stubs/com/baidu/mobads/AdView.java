package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;

import standin.Placeholder;

/** Stand-in for Baidu Mobads' banner view: a plain placeholder banner labelled "Baidu banner <id>". */
public class AdView extends Placeholder {

	public AdView(Context context, String adPlaceId) {
		super(context, "Baidu", "Baidu banner " + adPlaceId, Color.rgb(190, 40, 40));
	}
}
