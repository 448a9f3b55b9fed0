/*
 * Fetches one post by id and builds an ExpertProfile from the data object of the base-parsed
 * reply.
 */
package com.evmerix.photo.request;

import android.text.TextUtils;

import com.evmerix.photo.model.ExpertProfile;

import java.util.Map;

import org.json.JSONObject;

/**
 * 帖子详情
 */
public final class StoryDetailRequest extends ApiRequest {
	private String storyId;
	/**
	 * The id is kept as text and sent as the id parameter.
	 */
	public StoryDetailRequest(String storyId) {
		this.storyId = storyId;
	}

	private ExpertProfile parseStoryDetail(String response) {
		ExpertProfile profile = null;
		// Null or empty text, a failed base parse, a missing data object or any exception while
		// building the profile all give null.
		if (TextUtils.isEmpty(response)) {
			return profile;
		}
		JSONObject json = (JSONObject) super.parseResponse(response);
		if (json == null) {
			return profile;
		}
		try {
			JSONObject userData = json.getJSONObject("data");
			if (userData == null) {
				return profile;
			}
			profile = new ExpertProfile(userData);
		}catch (Exception e) {
			e.printStackTrace();
		}

		return profile;
	}

	@Override
	public Object parseResponse(String response) {
		return parseStoryDetail(response);
	}

	@Override
	public Map<String,String> getParams(){
		Map<String,String> params = super.getParams();
		params.put("id", String.valueOf(storyId));
		return params;
	}

	@Override
	public String getApiPath(){
		return "storydetail";
	}
}
