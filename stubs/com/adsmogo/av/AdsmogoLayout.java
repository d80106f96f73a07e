package com.adsmogo.av;

import android.content.Context;
import android.graphics.Color;

import standin.Placeholder;

/** Stand-in for AdsMogo's banner layout: a plain placeholder banner labelled "AdsMogo banner <id>". */
public class AdsmogoLayout extends Placeholder {

	public AdsmogoLayout(Context context, String mogoId) {
		super(context, "AdsMogo", "AdsMogo banner " + mogoId, Color.rgb(110, 50, 160));
	}
}
