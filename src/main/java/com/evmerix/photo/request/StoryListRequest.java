/*
 * Fetches one page of posts for a tag, sending page_no and tagid, and turns each element of the
 * parsed data array into a PhotoDetail.
 */
package com.evmerix.photo.request;

import android.text.TextUtils;

import com.evmerix.photo.model.PhotoDetail;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帖子列表
 */
public final class StoryListRequest extends ApiRequest {
	private int pageNo;
	//标签id
	private int tagId;
	public StoryListRequest(int pageNo, int tagId) {
		this.pageNo = pageNo;
		this.tagId = tagId;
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
			// Unlike StoryRequest, an empty data array gives a zero-length array; a null reply, a
			// failed parse or a missing data key gives null.
			if (objs == null) {
				return photos;
			}
			photos = new PhotoDetail[objs.length()];
			for (int i = 0; i < objs.length(); i++) {
				JSONObject obj = (JSONObject) objs.get(i);
				photos[i] = new PhotoDetail(obj);
			}
		} catch (Exception e) {
			// Any failure while building items discards the whole array, so no partly filled
			// result is returned.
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
		params.put("page_no", String.valueOf(pageNo));
		params.put("tagid", String.valueOf(tagId));
		return params;
	}

	@Override
	public String getApiPath() {
		return "storylist";
	}
}
