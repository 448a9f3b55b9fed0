/*
 * Holds one status message with its date and text, both read from JSON as strings.
 */
package com.evmerix.photo.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class StatusMessage implements Serializable {

	public String date;
	public String msg;

	public StatusMessage(final JSONObject obj) {
		date = obj.optString("date");
		msg = obj.optString("msg");
	}

}
