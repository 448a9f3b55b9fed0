/*
 * Registers with a phone number and an SMS code, sending them as p and s with a checksum c, and
 * wraps the whole JSON reply in a BaseResponse.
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
 * @Description 注册
 */
public final class ZcRequest extends ApiRequest {
	private String phone;
	private String smsCode;

	public ZcRequest(Context context,String phone, String smsCode) {
		super(context, "\u8bf7\u6c42\u4e2d",
				"\u8bf7\u7a0d\u540e");
		this.phone = phone;
		this.smsCode = smsCode;
	}

	private static BaseResponse parseResult(String result) {
		BaseResponse response = null;
		// Null or empty text, or text that is not valid JSON, gives null.
		if (!TextUtils.isEmpty(result)) {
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
		params.put("p", phone);
		params.put("s", smsCode);
		// As in FeedsRequest, qid is left out of the digest: only d, r, a constant key, the phone
		// and the code go in, and each empty one adds nothing.
		params.put("c", CommonUtils.checksum(params.get("d") + params.get("r") + "YOUR_SIGN_KEY"
				+ (TextUtils.isEmpty(phone) ? "" : phone)
				+ (TextUtils.isEmpty(smsCode) ? "" : smsCode)));
		return params;
	}

	@Override
	public String getApiPath() {
		return "zc";
	}
}
