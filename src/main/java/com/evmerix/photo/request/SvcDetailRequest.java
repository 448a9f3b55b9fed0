/*
 * Requests a service's details by id from the "Svcdetail" API path and turns the reply into a
 * ServiceDetail.
 */
package com.evmerix.photo.request;

import android.text.TextUtils;

import com.evmerix.photo.model.ServiceDetail;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SvcDetailRequest extends ApiRequest {

	private String id;
	
	public SvcDetailRequest(String id) {

		this.id = id;
	}

	private ServiceDetail parseDetail(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}

		// The base parser yields the whole reply object; empty input, a null result, or a "data"
		// field that is missing or not an object each give null.
		JSONObject obj = (JSONObject) super.parseResponse(data);
		if (obj == null) {
			return null;
		}

		JSONObject dataObj = null;
		try {
			dataObj = obj.getJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return dataObj == null ? null : new ServiceDetail(dataObj);
	}
	
	@Override
	public final Object parseResponse(String data) {
		return parseDetail(data);
	}

	@Override
	public final Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		// Adds the id to the base parameters.
		params.put("id", id);
		return params;
	}

	@Override
	public final String getApiPath() {
		return "Svcdetail";
	}

}
