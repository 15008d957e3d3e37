// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), a sign-in and payment service that is not
// served: only the members the app calls.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);
}
