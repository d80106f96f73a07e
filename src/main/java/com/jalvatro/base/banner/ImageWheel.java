package com.jalvatro.base.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the wheel banner (layout jalvatro_ad_wheel, id vp).
 */
public class ImageWheel extends ViewPager {

	/**
	 * Both constructors exist so the view can be built in code or inflated from the layout.
	 */
	public ImageWheel(Context context) {
		super(context);
	}

	public ImageWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
