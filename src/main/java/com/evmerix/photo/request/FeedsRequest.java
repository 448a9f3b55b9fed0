/*
 * Requests messages for the given feed ids, sending them as feeds with a checksum c built from d,
 * r, a constant key and the ids. parseResponse returns the base class result unchanged, or null
 * for a null reply.
 */
package com.evmerix.photo.request;

import android.content.Context;
import android.text.TextUtils;

import com.evmerix.photo.util.CommonUtils;

import java.util.Map;

/**
 * @Description:获取消息列表
 */
public final class FeedsRequest extends ApiRequest {
	private String feedIds;

	public FeedsRequest(Context context,String feedIds) {
		super(context, "\u8bf7\u6c42\u4e2d",
				"\u8bf7\u7a0d\u540e");
		this.feedIds = feedIds;
	}

	@Override
	public Object parseResponse(String response) {
		Object result = null;
		if (response != null) {
			result = super.parseResponse(response);
		}
		return result;
	}

	@Override
	public String getApiPath() {
		return "feeds";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("feeds", feedIds);
		// A null or empty id string adds nothing to the digest input.
		params.put("c", CommonUtils.checksum(params.get("d") + params.get("r") + "YOUR_SIGN_KEY"
				+ (TextUtils.isEmpty(feedIds) ? "" : feedIds)));
		return params;
	}
}
