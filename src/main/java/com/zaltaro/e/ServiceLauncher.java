/*
 * Points intents at a service class and starts it; DOWNLOAD_SERVICE names the download service for
 * callers.
 */
package com.zaltaro.e;

import android.content.Context;
import android.content.Intent;

public class ServiceLauncher {
	public static final Class<?> DOWNLOAD_SERVICE = DownloadService.class;

	/** Starts that service with the intent's extras. */
	public static void start(Context context, Intent intent, Class<?> service) {
		// This changes the caller's intent: its component is replaced by the service class.
		intent.setClass(context, service);
		context.startService(intent);
	}
}
