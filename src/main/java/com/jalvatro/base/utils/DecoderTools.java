package com.jalvatro.base.utils;

public class DecoderTools {

	// drops spaces, tabs, CR and LF; null gives ""
	public static String replaceBlank(String str) {
		if (str == null)
			return "";
		return str.replaceAll("[ \t\r\n]", "");
	}

	// the first number characters, or the whole string when it is shorter
	public static String getPerfixByNumber(String str, int number) {
		// str must not be null. For example, "abcdef" with 3 gives "abc", and with 9 gives
		// "abcdef".
		if (str.length() <= number)
			return str;
		return str.substring(0, number);
	}
}
