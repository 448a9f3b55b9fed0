/*
 * Reads a user's qid, avatar, nickname, sex and identify URLs from JSON; the empty constructor
 * leaves all fields null.
 */
package com.evmerix.photo.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserProfile {

	public String qid;
	public String headpic;

	public String nickname;

	public String sex;

	public String[] identify;

	public UserProfile() {
	}

	public UserProfile(final JSONObject obj) {
		try {
			qid = obj.optString("qid");
			headpic = obj.optString("headpic");
			nickname = obj.optString("nickname");
			sex = obj.optString("sex");
			// A missing identify array is caught and leaves identify null; a non-object entry
			// throws ClassCastException, which is not caught.
			JSONArray identifyList = obj.getJSONArray("identify");
			identify = new String[identifyList.length()];
			for (int i = 0; i < identifyList.length(); i++) {
				JSONObject identifyObj = (JSONObject) identifyList.get(i);
				identify[i] = identifyObj.optString("url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
