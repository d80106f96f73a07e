package com.zaltaro.e.c;

import java.io.File;

/**
 * The download service's callback: the progress of an ad's APK, and the file once it is whole.
 */
public interface DownloadListener {
	void onProgress(AdInfo ad, int percent);

	void onComplete(AdInfo ad, File apk);
}
