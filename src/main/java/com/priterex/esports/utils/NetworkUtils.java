/*
 * Reports connectivity from the active network, encoding "none" as 0.
 */
package com.priterex.esports.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

	/** 是否有可用网络 */
	public static boolean isNetWorkAvalible(Context context) {
		return getNetWorkType(context) != 0;
	}

	/** 网络类型：0 无网络，否则为 ConnectivityManager 的类型 + 1 */
	public static int getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network and a network that is not connected both count as none.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Adds 1 so that a ConnectivityManager type of 0 still differs from the 0 that means no
		// connection.
		return info.getType() + 1;
	}
}
