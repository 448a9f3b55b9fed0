/*
 * Parses a verification reply: BaseResponse reads errno, errmsg and data, then identity,
 * certificate, timestamp and status fields come from the data object, and msglist becomes
 * StatusMessage entries.
 */
package com.evmerix.photo.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VerificationResponse extends BaseResponse{
	
	public String qid;
	public String idcard;// 身份证号码
	public String realname;// 真实姓名
	public String idpic;// 身份证照片
	public String certpic;// 证书照片
	public String certtype;// 证书类型
	public String createtime;// 写入时间
	public String checktime;// 审核时间
	public String updatetime;// 更新时间
	public String status;// 状态
	public String refusemsg;// 未通过原因
	public StatusMessage[] msglist;
	
	public VerificationResponse (final JSONObject jsonObject) {
		super(jsonObject);
		try {
			// A missing or non-object data throws JSONException, which is printed and leaves every
			// field here null.
			JSONObject dataJson = jsonObject.getJSONObject("data");
			qid = dataJson.optString("qid");
			idcard = dataJson.optString("idcard");
			realname = dataJson.optString("realname");
			idpic = dataJson.optString("idpic");
			certpic = dataJson.optString("certpic");
			certtype = dataJson.optString("certtype");
			createtime = dataJson.optString("createtime");
			checktime = dataJson.optString("checktime");
			updatetime = dataJson.optString("updatetime");
			status = dataJson.optString("status");
			refusemsg = dataJson.optString("refusemsg");
			// If msglist is absent, the earlier fields stay set but msglist stays null; a
			// non-object entry throws ClassCastException, which escapes the constructor.
			JSONArray msgList = dataJson.getJSONArray("msglist");
			msglist = new StatusMessage[msgList.length()];
			for (int i=0; i<msgList.length(); i++) {
				JSONObject msg = (JSONObject) msgList.get(i);
				msglist[i] = new StatusMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
