/*
 * Reads one law2 group: its id, its name, and a vlist array flattened into display text.
 */
package com.evmerix.photo.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务条款 law2 的一组条目
 */
public final class ServiceLawGroup implements Serializable {

	final ServiceDetail owner;

	public int id;
	public String name;
	public String vlist;

	public ServiceLawGroup(final ServiceDetail owner, final JSONObject obj) {
		this.owner = owner;
		if (obj == null) {
			return;
		}
		try {
			this.id = obj.optInt("id");
			this.name = obj.optString("name");
			final JSONArray array = obj.optJSONArray("vlist");
			final int length = array.length();
			// Each entry becomes its name, CRLF, two spaces, a bullet, two spaces, its text and
			// CRLF; a missing vlist array throws and leaves vlist null.
			final StringBuffer sb = new StringBuffer();
			for (int i = 0; i < length; i++) {
				final JSONObject json = array.optJSONObject(i);
				sb.append(json.optString("name") + "\r\n" + "  •  "
						+ json.optString("text") + "\r\n");
			}
			this.vlist = sb.toString();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}
