/*
 * Loads the details of one shop by user id: getParams adds uqid, and parseShop builds a
 * ShopProfile from the data object of the base-parsed reply.
 */
package com.evmerix.photo.request;

import com.evmerix.photo.model.ShopProfile;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 商家详情
 */
public final class ShopRequest extends ApiRequest {
	private String userId;

	public ShopRequest(String userId) {
		this.userId = userId;
	}

	private ShopProfile parseShop(String response) {
		ShopProfile profile = null;
		if (response != null) {
			JSONObject json = (JSONObject) super.parseResponse(response);
			JSONObject userData = null;
			if (json != null) {
				try {
					// A missing data key throws, and the catch leaves the result null; a null
					// reply or failed base parse also gives null.
					userData = json.getJSONObject("data");
					profile = new ShopProfile(userData);
				} catch (JSONException e) {
					profile = null;
					e.printStackTrace();
				}
			}
		}
		return profile;
	}

	@Override
	public Object parseResponse(String response) {
		return parseShop(response);
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("uqid", String.valueOf(userId));
		return params;
	}

	@Override
	public String getApiPath() {
		return "shop";
	}
}
