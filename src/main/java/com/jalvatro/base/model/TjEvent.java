/*
 * Holds public string constants for ad event counting, one function name and nine suffixes; the
 * class has no behavior of its own.
 */
package com.jalvatro.base.model;

public class TjEvent {
	/**
	 * AD_COUNT is the single function name; each constant after it is a suffix.
	 */
	public final static String AD_EVENT_FUNCTION_NAME = "AD_COUNT";
	public final static String AD_EVENT_SHOW_SUFFIX = "Show";
	public final static String AD_EVENT_DOWN_START_SUFFIX = "Down_Start";
	public final static String AD_EVENT_DOWN_COMPLETE_SUFFIX = "Down_Complete";
	public final static String AD_EVENT_INSTALL_COMPLETE_SUFFIX = "Install_Complete";
	public final static String AD_EVENT_OPEN_DOWN_SUFFIX = "Click_Download";
	public final static String AD_EVENT_OPEN_INSTALL_SUFFIX = "Click_Install";
	public final static String AD_EVENT_OPEN_360_SUFFIX = "Click_360";
	public final static String AD_EVENT_DOWN_INSTALL_SUFFIX = "Down_Install";
	public final static String AD_EVENT_SHOW_OUTAD_SUFFIX = "Show_OutAd";
}
