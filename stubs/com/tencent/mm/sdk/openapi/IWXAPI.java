// Stand-in of the old WeChat SDK's IWXAPI for this project: registerApp, and pay for the app's payment screens.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Hands a payment (what is paid for) to WeChat pay; true only when it answers paid. */
	boolean pay(String order);
}
