/*
 * Thin wrappers over android.util.Log that print only in debug builds; String.valueOf turns a null
 * message into "null".
 */
package com.obbero.zzhs.utils;

import android.util.Log;

import com.obbero.zzhs.BuildConfig;

/**
 * 日志：调试版才输出
 */
public class Logger {

	public static void v(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
