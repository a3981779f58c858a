package com.obbero.zzhs.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置的读写
 */
public class SharedPreferencesUtil {
	private static final String FILE_NAME = "zzhs";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static boolean isContains(Context context, String key) {
		return preferences(context).contains(key);
	}

	public static String getFromFile(Context context, String key) {
		return preferences(context).getString(key, null);
	}

	public static String getFromFileByDefault(Context context, String key, String def) {
		return preferences(context).getString(key, def);
	}

	public static void saveToFile(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).commit();
	}

	public static void deleteToFile(Context context, String key) {
		preferences(context).edit().remove(key).commit();
	}
}
