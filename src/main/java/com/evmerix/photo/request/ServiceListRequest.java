/*
 * Fetches one page of a user's service list, sending uqid and page_no, and turns each element of
 * the parsed data array into a ServiceItem. Any failure, and also an empty array, returns null
 * instead of a partial or zero-length array.
 */
package com.evmerix.photo.request;

import android.text.TextUtils;

import com.evmerix.photo.model.ServiceItem;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 用户服务列表
 */
public final class ServiceListRequest extends ApiRequest {
	private int pageNo;
	private String userId;

	public ServiceListRequest(String userId, int pageNo) {
		this.userId = userId;
		this.pageNo = pageNo;
	}

	/** 解析服务数组 */
	private ServiceItem[] parseServices(String result) {
		ServiceItem[] services = null;
		if (TextUtils.isEmpty(result)) {
			return services;
		}
		JSONObject json = (JSONObject) super.parseResponse(result);
		if (json == null) {
			return services;
		}
		try {
			JSONArray objs = json.getJSONArray("data");
			if (objs == null || objs.length() == 0) {
				return services;
			}
			// The array is as long as data; e.g. three entries give three slots filled in order,
			// and a failure on any element discards the whole array.
			services = new ServiceItem[objs.length()];
			for (int i = 0; i < objs.length(); i++) {
				JSONObject obj = (JSONObject) objs.get(i);
				services[i] = new ServiceItem(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
			services = null;
		}

		return services;
	}

	@Override
	public Object parseResponse(String response) {
		return parseServices(response);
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
		return "service";
	}
}
