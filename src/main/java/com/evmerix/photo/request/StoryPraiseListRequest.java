/*
 * Fetches one page of posts the user has praised, reading data.storylist from the base-parsed
 * reply into PhotoItem objects.
 */
package com.evmerix.photo.request;

import com.evmerix.photo.model.PhotoItem;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子点赞列表
 */
public final class StoryPraiseListRequest extends ApiRequest {
	private int pageNo;
	/**
	 * Keeps the page number that getParams later sends as page_no.
	 */
	public StoryPraiseListRequest(int pageNo) {
		this.pageNo = pageNo;
	}

	/** 解析帖子数组 */
	private PhotoItem[] parseStories(String response) {
		PhotoItem[] storylist = null;
		if (response == null) {
			return storylist;
		}
		JSONObject json = (JSONObject) super.parseResponse(response);
		if (json == null) {
			return storylist;
		}
		try {
			// If data or storylist is missing, the exception is thrown before the array is
			// allocated, so null is returned.
			JSONArray objs = json.getJSONObject("data").getJSONArray(
					"storylist");
			// The array is as long as storylist; e.g. four entries give four slots filled in
			// order.
			storylist = new PhotoItem[objs.length()];
			for (int i = 0; i < objs.length(); i++) {
				JSONObject obj = (JSONObject) objs.get(i);
				storylist[i] = new PhotoItem(obj);
			}
		}catch (JSONException e) {
			// 已解析的部分保留在数组中
			e.printStackTrace();
		}
		return storylist;
	}

	@Override
	public Object parseResponse(String response) {
		return parseStories(response);
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("page_no", String.valueOf(pageNo));
		return params;
	}

	@Override
	public String getApiPath() {
		return "storypraiselist";
	}
}
