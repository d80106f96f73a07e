/*
 * Static helpers that report ad lifecycle steps to Umeng analytics. Every event uses the single
 * event id "AD_COUNT" and puts the detail in the label, built as prefix, action and adType joined
 * by underscores. For example, adType "banner" in adDownloadEvent gives
 * "<prefix>_Down_Start_banner". Each method first calls MobclickAgent.onResume on the given
 * context, then sends the event. The class holds no state.
 */
package com.jalvatro.base.service;

import android.content.Context;

import com.jalvatro.base.utils.DecoderTools;
import com.umeng.analytics.MobclickAgent;

public class UmEventManager {
	
	//展示广告
	public static void adShowEvent(Context context,String adType,String appName){
		// The same onResume-then-onEvent pair repeats in every method, so a new event method
		// should follow it.
		MobclickAgent.onResume(context);
		// Only the first 6 characters of appName go into the label, so app names that share them
		// are counted together.
		MobclickAgent.onEvent(context, "AD_COUNT", DecoderTools.getPerfixByNumber(appName, 6)+"_"+"Show"+"_"+adType);
	}
	
	//安装完成
	public static void adInstallCompleteEvent(Context context,String adType,String appName){
		MobclickAgent.onResume(context);
		MobclickAgent.onEvent(context, "AD_COUNT", DecoderTools.getPerfixByNumber(appName, 6)+"_"+"Install_Complete"+"_"+adType);
	}
	
	//下载并安装
	public static void adDownInstallEvent(Context context,String adType,String appName){
		MobclickAgent.onResume(context);
		MobclickAgent.onEvent(context, "AD_COUNT", DecoderTools.getPerfixByNumber(appName, 6)+"_"+"Down_Install"+"_"+adType);
	}
	
	//下载完成
	public static void adDownCompleteEvent(Context context,String adType,String appName){
		MobclickAgent.onResume(context);
		// Labels differ only in the middle action word, so the action strings must stay distinct
		// to be counted apart.
		MobclickAgent.onEvent(context, "AD_COUNT", DecoderTools.getPerfixByNumber(appName, 6)+"_"+"Down_Complete"+"_"+adType);
	}
	
	//点击并安装
	public static void adClickInstallEvent(Context context,String adType,String appName){
		MobclickAgent.onResume(context);
		MobclickAgent.onEvent(context, "AD_COUNT", DecoderTools.getPerfixByNumber(appName, 6)+"_"+"Click_Install"+"_"+adType);
	}
	
	//360链接
	public static void adClick360Event(Context context,String adType,String appName){
		MobclickAgent.onResume(context);
		MobclickAgent.onEvent(context, "AD_COUNT", DecoderTools.getPerfixByNumber(appName, 6)+"_"+"Click_360"+"_"+adType);
	}
	
	//点击下载
	public static void adClickDownloadEvent(Context context,String adType,String appName){
		MobclickAgent.onResume(context);
		MobclickAgent.onEvent(context, "AD_COUNT", DecoderTools.getPerfixByNumber(appName, 6)+"_"+"Click_Download"+"_"+adType);
	}
	
	//广告包下载开始
	public static void adDownloadEvent(Context context,String adType,String appName){
		MobclickAgent.onResume(context);
		MobclickAgent.onEvent(context, "AD_COUNT", DecoderTools.getPerfixByNumber(appName, 6)+"_"+"Down_Start"+"_"+adType);
	}
	
	//外部广告包展示
	public static void adShowOutAdEvent(Context context,String adName){
		MobclickAgent.onResume(context);
		// Here the label uses the whole adName with no prefix cut and no adType, so these labels
		// have a different shape from the others.
		MobclickAgent.onEvent(context, "AD_COUNT", adName+"_"+"Show_OutAd");
	}
	
	
}
