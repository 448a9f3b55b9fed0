/*
 * Fetches the home page image address: after the base JSON parse it reads data.url and returns it
 * as a String.
 */
package com.evmerix.photo.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取首页图片地址
 */
public final class IndexPicRequest extends ApiRequest {
	private String parseUrl(String result) {
		String url = null;
		if (result == null) {
			return url;
		}
		JSONObject json = (JSONObject) super.parseResponse(result);
		if (json == null) {
			return url;
		}
		JSONObject obj = null;
		try {
			obj = json.getJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (obj == null) {
			return url;
		}
		// optString gives an empty string, not null, when data has no url, so null comes only from
		// a missing reply, failed parse or missing data.
		url = obj.optString("url");
		return url;
	}

	@Override
	public Object parseResponse(String response) {
		return parseUrl(response);
	}

	@Override
	public String getApiPath() {
		return "indexpic";
	}

}
