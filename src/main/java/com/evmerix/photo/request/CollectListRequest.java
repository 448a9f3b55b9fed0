/*
 * Fetches one page of the collect list and turns the reply into an array of UserProfile objects.
 * getParams adds the page number to the base parameters, and parseResponse runs the base class
 * parse, casts it to a JSONObject and reads its data.shoplist array.
 */
package com.evmerix.photo.request;

import com.evmerix.photo.model.UserProfile;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏列表
 */
public final class CollectListRequest extends ApiRequest {
	/**
	 * 页码
	 */
	private int pageNo;

	/**
	 * Stores the page number that getParams later sends as page_no; no range check is done here.
	 */
	public CollectListRequest(int pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * 解析商家数组
	 */
	private UserProfile[] parseShopList(String response) {
		UserProfile[] shoplist = null;
		if (response == null) {
			return shoplist;
		}
		JSONObject json = (JSONObject) super.parseResponse(response);
		if (json == null) {
			return shoplist;
		}
		try {
			// If data or shoplist is missing, the exception is thrown before the array is
			// allocated, so null is returned rather than an empty array.
			JSONArray objs = json.getJSONObject("data").getJSONArray(
					"shoplist");
			shoplist = new UserProfile[objs.length()];
			for (int i = 0; i < objs.length(); i++) {
				JSONObject obj = (JSONObject) objs.get(i);
				shoplist[i] = new UserProfile(obj);
			}
		} catch (JSONException e) {
			// 已解析的部分保留在数组中
			e.printStackTrace();
		}
		return shoplist;
	}

	@Override
	public Object parseResponse(String response) {
		return parseShopList(response);
	}

	@Override
	public String getApiPath() {
		return "collectlist";
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("page_no", String.valueOf(pageNo));
		return params;
	}
}
