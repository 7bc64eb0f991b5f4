// Stand-in of the old WeChat SDK's WXAPIFactory for this project: hands out a local IWXAPI whose payments answer
// unpaid, unless a test has called setPaidForTest(true).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	private static boolean paid;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				// Always true here, unlike the real SDK.
				return true;
			}

			@Override
			public boolean pay(String order) {
				return paid;
			}
		};
	}

	/** For tests only (nothing in the app or backend calls it): whether payments answer paid from now on. */
	public static void setPaidForTest(boolean answer) {
		paid = answer;
	}
}
