/*
 * Fetches one page of a given user's posts, sending uqid and page_no, and turns each element of
 * the parsed data array into a PhotoDetail.
 */
package com.evmerix.photo.request;

import android.text.TextUtils;

import com.evmerix.photo.model.PhotoDetail;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户的帖子列表
 */
public final class StoryRequest extends ApiRequest {
	private String userId;
	private int pageNo;
	
	public StoryRequest(String userId, int pageNo) {
		this.userId = userId;
		this.pageNo = pageNo;
	}

	/** 解析帖子数组 */
	private PhotoDetail[]  parseStories(String result) {
		PhotoDetail[]  photos = null;
		if (TextUtils.isEmpty(result)) {
			return photos;
		}
		JSONObject json = (JSONObject) super.parseResponse(result);
		if (json == null) {
			return photos;
		}
		try {
			JSONArray objs = json.getJSONArray("data");
			// An empty data array returns null, the same as a missing reply, a failed parse or a
			// missing key, so the result alone does not tell an empty page from a failure.
			if (objs == null || objs.length() == 0) {
				return photos;
			}
			photos = new PhotoDetail[objs.length()];
			for (int i = 0; i < objs.length(); i++) {
				JSONObject obj = (JSONObject) objs.get(i);
				photos[i] = new PhotoDetail(obj);
			}
		} catch (Exception e) {
			// Any exception while building items discards the whole array.
			e.printStackTrace();
			photos = null;
		}


		return photos;
	}

	@Override
	public Object parseResponse(String response) {
		return parseStories(response);
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("uqid", String.valueOf(userId));
		params.put("page_no", String.valueOf(pageNo));
		return params;
	}

	@Override
	public String getApiPath() {
		return "story";
	}
}
