/*
 * Holds a photo list entry's id, poster avatar, title and picture, read from JSON or left null.
 */
package com.evmerix.photo.model;

import org.json.JSONObject;

public final class PhotoItem {

	public String id;
	public String headpic;
	public String title;
	public String pic;

	public PhotoItem() {

	}

	public PhotoItem(JSONObject obj) {
		id = obj.optString("id");
		headpic = obj.optString("headpic");
		title = obj.optString("title");
		pic = obj.optString("pic");
	}
}
