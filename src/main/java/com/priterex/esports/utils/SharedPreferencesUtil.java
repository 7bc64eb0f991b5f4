/*
 * Reads and writes string and boolean values in the private preferences file named config. Every
 * call fetches that file through the given context.
 */
package com.priterex.esports.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存取配置（文件 config）
 */
public class SharedPreferencesUtil {

	private static final String NAME = "config";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void saveStringData(Context context, String key, String value) {
		// commit() writes synchronously, so the calling thread waits until the file is saved.
		getSp(context).edit().putString(key, value).commit();
	}

	public static String getStringData(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void saveBooleanData(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}
}
