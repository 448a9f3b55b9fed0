/*
 * Submits edits to the user's profile, with an optional new head picture. getParams copies six
 * fields from the ShopDetailResponse passed to the constructor and adds a checksum c.
 * getUploadFiles attaches the picture set through setHeadPicPath. The whole reply is parsed back
 * into a ShopDetailResponse.
 */
package com.evmerix.photo.request;

import android.content.Context;
import android.text.TextUtils;

import com.evmerix.photo.model.ShopDetailResponse;
import com.evmerix.photo.util.CommonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改资料接口
 */
public final class MyModifyRequest extends ApiRequest {
	private ShopDetailResponse profile;

	public MyModifyRequest(Context context,ShopDetailResponse profile) {
		super(context, "\u8bf7\u6c42\u4e2d",
				"\u8bf7\u7a0d\u540e");
		this.profile = profile;
	}

	/**
	 * 解析响应json 并返回用户信息
	 * 
	 * @param response
	 *            网络响应内容
	 * @return 用户信息
	 */
	private static ShopDetailResponse parseProfile(String response) {
		// Wraps the whole reply, not a data field; null or unparsable text gives null.
		ShopDetailResponse profile = null;
		if (response != null) {
			JSONObject json = null;
			try {
				json = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (json != null) {
				profile = new ShopDetailResponse(json);
			}
		}
		return profile;
	}

	@Override
	public Object parseResponse(String response) {
		return parseProfile(response);
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("age", profile.age);
		params.put("nickname", profile.nickname);
		params.put("headpic", profile.headpic);
		params.put("sex", profile.sex);
		params.put("feel", profile.feel);
		params.put("skills", profile.skills);
		// Only qid, nickname and skills enter the digest after d, r and a constant key; age,
		// headpic, sex and feel are sent without being covered, and empty values add nothing.
		params.put("c", CommonUtils.checksum(params.get("d") + params.get("r") + "YOUR_SIGN_KEY"
				+ (TextUtils.isEmpty(params.get("qid")) ? "" : params.get("qid"))
				+ (TextUtils.isEmpty(profile.nickname) ? "" : profile.nickname)
				+ (TextUtils.isEmpty(profile.skills) ? "" : profile.skills)));
		return params;
	}

	/**
	 * Stays null unless setHeadPicPath is called before getUploadFiles, and in that case no file
	 * is attached.
	 */
	private String headPicPath;

	public void setHeadPicPath(String headPicPath) {
		this.headPicPath = headPicPath;
	}

	@Override
	public ArrayList<UploadFile> getUploadFiles() {
		ArrayList<UploadFile> files = super.getUploadFiles();
		if (headPicPath != null) {
			UploadFile photo = new UploadFile(headPicPath);
			// The file is sent under the form field name newheadpic.
			photo.setFormName("newheadpic");
			files.add(photo);
		}
		return files;
	}

	@Override
	public String getApiPath() {
		return "mymodify";
	}
}
