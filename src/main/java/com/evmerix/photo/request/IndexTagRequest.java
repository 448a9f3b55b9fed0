/*
 * Loads the tag list: the reply goes through the base JSON parse, and each element of its data
 * array becomes a TagItem.
 */
package com.evmerix.photo.request;

import android.text.TextUtils;

import com.evmerix.photo.model.TagItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取标签列表数据
 */
public final class IndexTagRequest extends ApiRequest {
	private TagItem[] parseTags(String result) {
		TagItem[] tagList = null;
		// Empty text, a failed base parse, a missing or empty data array, or any exception while
		// building items all give null, so no partial or zero-length array is returned.
		if (TextUtils.isEmpty(result)) {
			return tagList;
		}
		JSONObject json = (JSONObject) super.parseResponse(result);
		if (json == null) {
			return tagList;
		}
		try {
			JSONArray objs = json.getJSONArray("data");
			if (objs == null || objs.length() == 0) {
				return tagList;
			}
			tagList = new TagItem[objs.length()];
			for (int i = 0; i < objs.length(); i++) {
				JSONObject obj = (JSONObject) objs.get(i);
				tagList[i] = new TagItem(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
			tagList = null;
		}
		return tagList;
	}

	@Override
	public Object parseResponse(String response) {
		return parseTags(response);
	}

	@Override
	public String getApiPath() {
		return "indextag";
	}

}
