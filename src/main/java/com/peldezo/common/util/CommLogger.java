package com.peldezo.common.util;

import android.util.Log;

/**
 * Debug logging under one tag, switched off when the app is not set to show its log.
 */
public class CommLogger {

	private static String tag = "Common";
	private static boolean showLog = true;

	public static void initLogger(String appTag) {
		tag = appTag;
	}

	public static void setShowLog(boolean show) {
		showLog = show;
	}

	public static void d(String msg) {
		d(tag, msg);
	}

	public static void d(String logTag, String msg) {
		if (showLog) {
			Log.d(logTag, String.valueOf(msg));
		}
	}
}
