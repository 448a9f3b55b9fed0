/*
 * Reads a tag's id and name from JSON, defaulting to 0 and empty.
 */
package com.evmerix.photo.model;

import org.json.JSONObject;

public final class TagItem {

	public int id; // 标签ID
	public String name; // 标签名称

	public TagItem(final JSONObject obj) {
		id = obj.optInt("id");
		name = obj.optString("name");
	}
}
