// Stand-in for the Weibo SDK's StatusesAPI (the Weibo service is not rebuilt); written for this app from its callers.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * upload keeps what it was given in lastStatus and lastPicture and answers with them as JSON.
 */
public class StatusesAPI {
	public static String lastStatus;
	public static Bitmap lastPicture;
	private final Oauth2AccessToken accessToken;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		lastStatus = content;
		lastPicture = bitmap;
		try {
			JSONObject status = new JSONObject();
			status.put("uid", accessToken.getUid());
			status.put("text", content);
			status.put("pic_width", bitmap.getWidth());
			status.put("pic_height", bitmap.getHeight());
			listener.onComplete(status.toString());
		} catch (JSONException e) {
			listener.onWeiboException(new WeiboException(e.getMessage()));
		}
	}
}
