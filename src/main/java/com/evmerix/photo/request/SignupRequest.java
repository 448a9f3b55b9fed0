/*
 * Submits a signup with a real name, an ID card number, an operation and a team id, plus optional
 * ID and certificate photos. getParams sends the four values and a checksum c. getUploadFiles adds
 * one file for each photo path set through setIdPics and setCertPics. parseResponse wraps the
 * reply in a VerificationResponse.
 */
package com.evmerix.photo.request;

import android.content.Context;
import android.text.TextUtils;

import com.evmerix.photo.model.VerificationResponse;
import com.evmerix.photo.util.CommonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:报名接口
 */
public final class SignupRequest extends ApiRequest {
	private String realName; //真实姓名
	private String idCard;
	private String operation = "0";
	private String teamId; //报名的团队 id
	public SignupRequest(Context context,String realName, String idCard,
			String operation,String teamId) {
		super(context, "\u8bf7\u6c42\u4e2d",
				"\u8bf7\u7a0d\u540e");
		this.realName = realName;
		this.idCard = idCard;
		this.operation = operation;
		this.teamId = teamId;
	}

	/**
	 * Builds the JSON directly from the whole reply instead of using the base parse; it returns
	 * null only when the reply is null.
	 */
	private static VerificationResponse parseUser(String resp) {
		VerificationResponse baseInfo = null;
		JSONObject json = null;
		if (resp != null) {
			try {
				json = new JSONObject(resp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			baseInfo = new VerificationResponse(json);
		}
		return baseInfo;
	}

	@Override
	public Object parseResponse(String resp) {
		return parseUser(resp);
	}
	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		params.put("idcard", idCard);
		params.put("realname", realName);
		params.put("op", operation);
		params.put("tid", teamId);
		// The digest covers d, r, a constant key, qid, the ID card number and the operation, but
		// not the real name or team id; an empty operation adds "0" here even though op itself is
		// sent empty.
		params.put("c", CommonUtils.checksum(params.get("d") + params.get("r") + "YOUR_SIGN_KEY"
				+ (TextUtils.isEmpty(params.get("qid")) ? "" : params.get("qid"))
				+ (TextUtils.isEmpty(idCard) ? "" : idCard)
				+ (TextUtils.isEmpty(operation) ? "0" : operation)));
		return params;
	}

	/**
	 * 身份证照片
	 */
	private ArrayList<String> idPics;
	public void setIdPics(ArrayList<String> idPics) {
		this.idPics = idPics;
	}
	/**
	 * 资格证书照片
	 */
	private ArrayList<String> certPics;
	public void setCertPics(ArrayList<String> certPics) {
		this.certPics = certPics;
	}
	@Override
	public ArrayList<UploadFile> getUploadFiles() {
		ArrayList<UploadFile> files = super.getUploadFiles();
		// A single photo is sent as idpic; two or more get an index suffix, e.g. three paths
		// become idpic0, idpic1 and idpic2. An empty list adds nothing.
		if(idPics != null){
			if (idPics.size()==1) {
				UploadFile photo = new UploadFile(idPics.get(0));
				photo.setFormName("idpic");
				files.add(photo);
			}else if(idPics.size()>0){
				for(int i=0;i<idPics.size(); i++){
					UploadFile photo = new UploadFile(idPics.get(i));
					photo.setFormName("idpic"+i);
					files.add(photo);
				}
			}
		}
		// Certificate photos follow the same naming, certpic or certpic0, certpic1 and so on, and
		// are appended after the ID photos.
		if(certPics != null){
			if (certPics.size()==1) {
				UploadFile photo = new UploadFile(certPics.get(0));
				photo.setFormName("certpic");
				files.add(photo);
			}else if(certPics.size()>0){
				for(int i=0;i<certPics.size(); i++){
					UploadFile photo = new UploadFile(certPics.get(i));
					photo.setFormName("certpic"+i);
					files.add(photo);
				}
			}
		}
		return files;
	}
	
	@Override
	public String getApiPath() {
		return "baoming";
	}
}
