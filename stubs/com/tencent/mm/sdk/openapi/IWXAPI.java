// Stand-in of the old WeChat SDK's IWXAPI for this project: only registerApp is used.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);
}
