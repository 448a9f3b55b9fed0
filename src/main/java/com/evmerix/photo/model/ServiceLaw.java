/*
 * One service rule with name, text, picture URL and status, linked back to its ServiceDetail. A
 * null JSON object leaves every field except owner unset.
 */
package com.evmerix.photo.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class ServiceLaw implements Serializable {
	final ServiceDetail owner;
	public String name; // 名称
	public String text; // 详细描述
	public String pic; // 图片url
	public int status;

	public ServiceLaw(final ServiceDetail owner, final JSONObject obj) {
		this.owner = owner;
		if (obj == null) {
			return;
		}
		try {
			this.name = obj.optString("name");
			this.text = obj.optString("text");
			this.pic = obj.optString("pic");
			this.status = obj.optInt("status");
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
