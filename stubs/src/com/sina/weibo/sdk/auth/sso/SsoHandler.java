// Stand-in for the Weibo SDK's SsoHandler (Weibo sign-in is a host service, not rebuilt); written for this app from its callers.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Sign-in completes at once with a token issued here: uid "1", access_token "token-" plus the
 * current millis, expiring one day ahead.
 */
public class SsoHandler {
	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
	}

	public void authorize(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("uid", "1");
		values.putString("access_token", "token-" + System.currentTimeMillis());
		values.putString("expires_in", "86400");
		listener.onComplete(values);
	}

	// Nothing is pending: authorize has already answered.
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
