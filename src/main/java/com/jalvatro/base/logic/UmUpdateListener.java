package com.jalvatro.base.logic;

/**
 * Told when Umeng's online parameters arrive; gets them as a JSON string.
 */
public interface UmUpdateListener {
	/**
	 * Given "null" when the data is null, since BaseLogic passes it through String.valueOf.
	 */
	void updateUM(String updateResult);
}
