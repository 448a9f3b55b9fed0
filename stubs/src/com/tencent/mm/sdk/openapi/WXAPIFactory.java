// Stand-in for the WeChat SDK's WXAPIFactory; written for this app from its callers.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI(context);
	}
}
