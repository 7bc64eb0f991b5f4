// Replacement of xUtils 2's LogUtils for this project: logs through android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	/**
	 * Every message gets this fixed tag; xUtils builds its tag from the calling class and line.
	 */
	private static final String TAG = "LogUtils";

	public static void d(String content) {
		Log.d(TAG, String.valueOf(content));
	}

	public static void e(String content) {
		Log.e(TAG, String.valueOf(content));
	}
}
