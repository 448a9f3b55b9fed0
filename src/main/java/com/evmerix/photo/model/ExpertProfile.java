/*
 * Copies an expert's identity fields and a linked item's url, title, picture and description from
 * one JSON object, with each missing key becoming an empty string.
 */
package com.evmerix.photo.model;

import org.json.JSONObject;

public final class ExpertProfile {

	public String qid;
	public String nickname;
	public String headpic;
	public String skills;

	public String url;
	public String title;
	public String pic;
	public String descs;

	public ExpertProfile(final JSONObject obj) {
		qid = obj.optString("qid");
		nickname = obj.optString("nickname");
		headpic = obj.optString("headpic");
		skills = obj.optString("skills");

		url = obj.optString("url");
		title = obj.optString("title");
		pic = obj.optString("pic");
		descs = obj.optString("descs");
	}
}
