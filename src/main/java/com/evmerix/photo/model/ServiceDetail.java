/*
 * Builds a service's detail from JSON: text fields, law1 entries as ServiceLaw, law2 groups as
 * ServiceLawGroup, and picture URLs. Each law item keeps a reference to this object. Any exception
 * is printed and stops parsing, so fields after the failure stay null.
 */
package com.evmerix.photo.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServiceDetail implements Serializable {

	public String id;
	public String title;
	public String price;
	public String per;
	public String desc;
	public String servicetype;
	public ServiceLaw[] laws1;
	public ServiceLawGroup[] laws2;
	public String[] allpic;

	public ServiceDetail(final JSONObject obj) {
		try {
			id = obj.optString("id");
			title = obj.optString("title");
			price = obj.optString("price");
			per = obj.optString("per");
			desc = obj.optString("desc");
			servicetype = obj.optString("servicetype");
			parseLaws1(obj);
			parseLaws2(obj);
			// If allpic is absent, pics is null and the resulting exception leaves allpic null.
			final JSONArray pics = obj.optJSONArray("allpic");
			final int count = pics.length();
			allpic = new String[count];
			for (int i = 0; i < count; i++) {
				allpic[i] = pics.getString(i);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void parseLaws1(final JSONObject obj) {
		if (obj.has("law1")) {
			final JSONArray laws = obj.optJSONArray("law1");
			final int count = laws.length();
			// An empty law1 array leaves laws1 null rather than zero-length; law2 is handled the
			// same way.
			if (count != 0) {
				laws1 = new ServiceLaw[count];
				for (int i = 0; i < count; i++) {
					laws1[i] = new ServiceLaw(this, laws.optJSONObject(i));
				}
			}
		}
	}

	private void parseLaws2(final JSONObject obj) {
		if (obj.has("law2")) {
			final JSONArray laws = obj.optJSONArray("law2");
			final int count = laws.length();
			if (count != 0) {
				laws2 = new ServiceLawGroup[count];
				for (int i = 0; i < count; i++) {
					laws2[i] = new ServiceLawGroup(this, laws.optJSONObject(i));
				}
			}
		}
	}

}
