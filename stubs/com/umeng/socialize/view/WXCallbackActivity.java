package com.umeng.socialize.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for Umeng social's WeChat callback activity: a plain Activity that logs what it got. */
public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("UmengSocial", "WeChat callback " + getIntent());
	}
}
