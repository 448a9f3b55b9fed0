/*
 * Requests the user's own home page and parses the whole reply, not a data field, into a
 * ShopDetailResponse. It builds the JSON directly rather than through the base class parse, and it
 * returns null for a null or unparsable reply.
 */
package com.evmerix.photo.request;

import com.evmerix.photo.model.ShopDetailResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的主页接口
 * 
 */
public final class MyHomeRequest extends ApiRequest {
	public MyHomeRequest() {
		super();
	}
	private static ShopDetailResponse parseProfile(String response) {
		ShopDetailResponse profile = null;
		if (response != null) {
			JSONObject json = null;
			try {
				json = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (json != null) {
				profile = new ShopDetailResponse(json);
			}
		}
		return profile;
	}

	@Override
	public Object parseResponse(String response) {
		return parseProfile(response);
	}

	@Override
	public String getApiPath() {
		return "myhome";
	}
}
