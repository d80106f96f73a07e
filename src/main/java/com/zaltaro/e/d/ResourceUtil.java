/*
 * Helpers for the ad code: decoding asset images and setting them as view backgrounds, checking
 * connectivity, reading the ad server's address from the manifest, and copying streams.
 */
package com.zaltaro.e.d;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ResourceUtil {

	/** The asset so named, decoded; null when it cannot be read. */
	public static Bitmap loadBitmap(Context context, String asset) {
		try {
			InputStream in = context.getAssets().open(asset);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			AdLog.error("ResourceUtil.loadBitmap " + asset + ": " + e);
			return null;
		}
	}

	public static void setBackground(Context context, View view, String asset) {
		// When the asset cannot be read, loadBitmap gives null, and that null goes into the
		// drawable as it is.
		view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), loadBitmap(context, asset)));
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null and counts as offline; a network that is present
		// but not yet connected also counts as offline.
		return info != null && info.isConnected();
	}

	/** The ad server's address: the manifest's meta-data ZALTARO_SERVER. */
	public static String getServer(Context context) throws PackageManager.NameNotFoundException {
		// metaData is null when the manifest declares no meta-data, so this throws a
		// NullPointerException; with meta-data present but no such key it returns null.
		return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
				.metaData.getString("ZALTARO_SERVER");
	}

	/** Copies in to out, then closes both. */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
		in.close();
		out.close();
	}
}
