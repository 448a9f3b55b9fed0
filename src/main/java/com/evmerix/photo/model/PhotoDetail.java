/*
 * Builds a photo's detail from one JSON object: plain fields, an array of picture URLs, and tag
 * items built by TagItem. Any exception while reading is printed and stops parsing, leaving later
 * fields at their defaults.
 */
package com.evmerix.photo.model;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PhotoDetail {

	public String id; // 图片ID
	public String qid;
	public String title; // 图片标题
	public String[] allpic;
	public String descs;
	public TagItem[] taglist; // 图片标签
	public String headpic; // 发布者头像
	public String nickname; // 发布者昵称
	public int ispraise;
	public String praise;
	public String skills;
	public String h5url;
	public String pic;
	/**
	 * Derived from ispraise in the constructor; true only when it is 1.
	 */
	public boolean praised; // ispraise == 1

	public PhotoDetail(final JSONObject obj) {
		praised = (ispraise == 1);
		try {
			id = obj.optString("id");
			qid = obj.optString("qid");
			title = obj.optString("title");

			final JSONArray allpics = obj.optJSONArray("allpic");
			// Left null, not zero-length, when allpic is missing or empty.
			if (allpics != null) {
				if (allpics.length() > 0) {
					allpic = new String[allpics.length()];
					for (int i = 0; i < allpics.length(); i++) {
						// Each element is cast to String, so a non-string entry throws and stops
						// the rest of parsing.
						allpic[i] = (String) allpics.get(i);
					}
				}
			}

			pic = obj.optString("pic");

			descs = obj.optString("descs");

			final JSONArray list = obj.optJSONArray("taglist");
			if (list != null) {
				if (list.length() > 0) {
					taglist = new TagItem[list.length()];
					for (int i = 0; i < list.length(); i++) {
						final JSONObject item = (JSONObject) list.get(i);
						taglist[i] = new TagItem(item);
					}
				}
			}

			headpic = obj.optString("headpic");
			nickname = obj.optString("nickname");

			ispraise = obj.optInt("ispraise");
			// Recomputed here because ispraise has only now been read; a missing key gives 0 and
			// false.
			praised = (ispraise == 1);

			praise = obj.optString("praise");

			skills = obj.optString("skills");
			h5url = obj.optString("h5url");
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}
}
