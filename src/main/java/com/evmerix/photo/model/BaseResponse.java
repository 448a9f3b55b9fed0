/*
 * Holds a server reply's error number, error text and raw data object.
 */
package com.evmerix.photo.model;

import org.json.JSONObject;

public class BaseResponse {

	public int errno;// 错误号

	public String errmsg;// 错误描述

	public Object data;// 结果对象

	public BaseResponse(JSONObject jsonObject) {
		// Missing keys give 0, empty text and null.
		errno = jsonObject.optInt("errno");
		errmsg = jsonObject.optString("errmsg");
		data = jsonObject.opt("data");
	}

	public BaseResponse() {
		errno = -1;
	}

}
