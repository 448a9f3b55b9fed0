/*
 * Reads a praise value from JSON as a string, empty if absent.
 */
package com.evmerix.photo.model;

import org.json.JSONObject;

public final class PraiseInfo {

	public String praise;

	public PraiseInfo(final JSONObject obj) {
		praise = obj.optString("praise");
	}

}
