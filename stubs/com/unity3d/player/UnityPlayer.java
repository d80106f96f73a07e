package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for Unity's player view (the engine is not available here): a plain dark view where
 * the game would draw. UnitySendMessage logs "object.method(arg)" under the tag "Unity".
 */
public class UnityPlayer extends View {

	public UnityPlayer(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(20, 40, 60));
	}

	public static void UnitySendMessage(String gameObject, String method, String arg) {
		Log.v("Unity", gameObject + "." + method + "(" + arg + ")");
	}
}
