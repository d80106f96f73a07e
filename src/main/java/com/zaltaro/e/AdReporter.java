/*
 * Sends the stored ad records to the server whose base URL ResourceUtil gives, on a new thread for
 * each call of report.
 */
package com.zaltaro.e;

import android.content.Context;

import com.zaltaro.e.d.AdLog;
import com.zaltaro.e.d.AdRecordStore;
import com.zaltaro.e.d.ResourceUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdReporter {

	/** On a background thread: POSTs the ad records (a JSON array) to the ad server's /zaltaro/report. */
	public static void report(final Context context) {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(ResourceUtil.getServer(context) + "/zaltaro/report")
							.openConnection();
					// setDoOutput makes HttpURLConnection send the body as a POST.
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(AdRecordStore.getInstance(context, AdRecordStore.DEFAULT_DB).getRecords().getBytes("UTF-8"));
					out.close();
					// Reading the response code finishes the exchange. The code is only logged,
					// and neither success nor failure changes anything else.
					AdLog.info("AdReporter: " + connection.getResponseCode());
				} catch (Exception e) {
					AdLog.error("AdReporter: " + e);
				}
			}
		}.start();
	}
}
