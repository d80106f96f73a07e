package com.jalvatro.base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetTools {

	/**
	 * True when a network is connected. Otherwise the message is shown in a dialog and the answer
	 * is false.
	 */
	public static boolean notConnectDialog(Context context, String msg) {
		// context must be able to show a dialog, such as an Activity.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected())
			return true;
		// The dialog only informs the user. The caller acts on the false result.
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
		return false;
	}
}
