/*
 * Sends a collect operation for a user and reads the reply into a BaseResponse. The constructor
 * passes the context and two display strings to the base class. getParams adds the user id, the
 * operation and a checksum field c. parseResponse builds the JSON itself instead of going through
 * the base parse.
 */
package com.evmerix.photo.request;

import android.content.Context;
import android.text.TextUtils;

import com.evmerix.photo.model.BaseResponse;
import com.evmerix.photo.util.CommonUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 收藏
 */
public final class CollectRequest extends ApiRequest {
	private String userId;
	/**
	 * Defaults to "0", but the constructor always overwrites it with its argument.
	 */
	private String operation = "0";
	public CollectRequest(Context context,String userId, String operation) {
		super(context, "\u8bf7\u6c42\u4e2d",
				"\u8bf7\u7a0d\u540e");
		this.userId = userId;
		this.operation = operation;
	}

	/**
	 * 解析返回的结果
	 */
	private static BaseResponse parseResult(String result) {
		// Returns null when the input is null or is not valid JSON; otherwise it wraps the whole
		// object, not only a data part.
		BaseResponse response = null;
		if (result != null) {
			JSONObject json = null;
			try {
				json = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (json != null) {
				response = new BaseResponse(json);
			}

		}
		return response;
	}
	
	@Override
	public Object parseResponse(String resp) {
		return parseResult(resp);
	}
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("uqid", userId);
		params.put("op", operation);
		// The digest covers d and r from the base parameters, a constant key, then qid, userId and
		// operation, and each empty one adds nothing; e.g. with no qid, user 42 and op 1 append
		// "421".
		params.put("c", CommonUtils.checksum(params.get("d") + params.get("r") + "YOUR_SIGN_KEY"
				+ (TextUtils.isEmpty(params.get("qid")) ? "" : params.get("qid"))
				+ (TextUtils.isEmpty(userId) ? "" : userId)
				+ (TextUtils.isEmpty(operation) ? "" : operation)));
		return params;
	}

	@Override
	public String getApiPath() {
		return "collect";
	}
}
