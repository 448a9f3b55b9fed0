/*
 * Sends a praise value for a post and reads the result into a PraiseInfo built from the data
 * object of the base-parsed reply. getParams sends id, praise and a checksum c.
 */
package com.evmerix.photo.request;

import android.text.TextUtils;

import com.evmerix.photo.model.PraiseInfo;
import com.evmerix.photo.util.CommonUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 帖子的赞
 */
public final class StoryPraiseRequest extends ApiRequest {
	private String storyId;
	private int praise;
	public StoryPraiseRequest(String storyId,int praise) {
		this.storyId = storyId;
		this.praise = praise;
	}

	/** 解析点赞结果 */
	private PraiseInfo parsePraise(String response) {
		PraiseInfo praiseInfo = null;
		// Null or empty text, a failed base parse, a missing data object or any exception while
		// building PraiseInfo all give null.
		if (TextUtils.isEmpty(response)) {
			return praiseInfo;
		}
		JSONObject json = (JSONObject) super.parseResponse(response);
		if (json == null) {
			return praiseInfo;
		}
		JSONObject obj = null;
		try {
			obj = json.getJSONObject("data");
			if (obj == null) {
				return praiseInfo;
			}
			praiseInfo = new PraiseInfo(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return praiseInfo;
	}

	@Override
	public Object parseResponse(String response) {
		return parsePraise(response);
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("id", String.valueOf(storyId));
		params.put("praise", String.valueOf(praise));
		// The digest input is d, r, a constant key, then qid, the story id and the praise number,
		// appended as they are with no empty check; e.g. qid 7, id 15 and praise 1 add "7151".
		params.put("c", CommonUtils.checksum(params.get("d") + params.get("r") + "YOUR_SIGN_KEY"
				+ (params.get("qid"))
				+ (storyId)
				+ (praise)));
		return params;
	}

	@Override
	public String getApiPath() {
		return "storypraise";
	}
}
