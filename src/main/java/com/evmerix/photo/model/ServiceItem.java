/*
 * Holds a service list entry's id, picture, title, price, per value and description, each read
 * from JSON as a string, empty when missing.
 */
package com.evmerix.photo.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class ServiceItem implements Serializable{

	public String sid;
	public String pic;
	public String title;
	public String price;
	public String per;
	public String desc;
	
	public ServiceItem(final JSONObject obj) {
		sid = obj.optString("sid");
		pic = obj.optString("pic");
		title = obj.optString("title");
		price = obj.optString("price");
		per = obj.optString("per");
		desc = obj.optString("desc");
	}

}
