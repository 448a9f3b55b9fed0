// Stand-in for the WeChat SDK's IWXAPI (the WeChat app is a host program, not rebuilt); written for this app from its callers.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Hands requests to the WeChat app when the host has it installed (package "com.tencent.mm").
 * The last request handed over is kept in lastRequest.
 */
public class IWXAPI {
	public static SendMessageToWX.Req lastRequest;
	private final Context context;

	IWXAPI(Context context) {
		this.context = context;
	}

	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean registerApp(String appId) {
		return isWXAppInstalled();
	}

	public boolean sendReq(SendMessageToWX.Req req) {
		if (!isWXAppInstalled()) {
			return false;
		}
		lastRequest = req;
		return true;
	}
}
