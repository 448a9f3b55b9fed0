/*
 * Parses a shop detail reply: BaseResponse reads errno, errmsg and data, then the fields below are
 * copied from the data object, including tokens q and t, address parts and opening hours. identify
 * collects the url of each entry in the identify array. A JSONException is printed, leaving fields
 * not yet read null. clone gives a shallow copy, so the identify array is shared.
 */
package com.evmerix.photo.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopDetailResponse extends BaseResponse implements
		Serializable, Cloneable {

	/**
	 * Keeps errno at -1 with every shop field null.
	 */
	public ShopDetailResponse (){
		super();
	}
	
	public ShopDetailResponse(final JSONObject obj) {
		super(obj);
		try {
			// getJSONObject throws if data is missing or not an object, so then no shop field is
			// set.
			JSONObject dataJson = obj.getJSONObject("data");
			qid = dataJson.optString("qid");
			q = dataJson.optString("q");
			t = dataJson.optString("t");
			nickname = dataJson.optString("nickname");
			sex = dataJson.optString("sex");
			headpic = dataJson.optString("headpic");
			age = dataJson.optString("age");
			aCity = dataJson.optString("a_city");
			aArea = dataJson.optString("a_area");
			aCircle = dataJson.optString("a_circle");
			aAddress = dataJson.optString("a_address");
			skills = dataJson.optString("skills");
			feel = dataJson.optString("feel");
			shopType = dataJson.optString("shop_type");
			phone= dataJson.optString("phone");
			openDay = dataJson.optString("open_day");
			openTimeFrom = dataJson.optString("open_time_from");
			openTimeTo = dataJson.optString("open_time_to");
			shopStatus = dataJson.optString("shopstatus");
			// A missing identify array leaves identify null; a non-object entry throws
			// ClassCastException, which is not caught here.
			JSONArray identifyList = dataJson.getJSONArray("identify");
			identify = new String[identifyList.length()];
			for (int i = 0; i < identifyList.length(); i++) {
				JSONObject identifyObj = (JSONObject) identifyList.get(i);
				identify[i] = identifyObj.optString("url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String qid;

	public String q;

	public String t;

	public String nickname;

	public String sex;

	public String headpic;

	public String age;

	public String aCity;

	public String aArea;

	public String aCircle;

	public String aAddress;

	public String skills;

	public String feel;

	public String shopType;

	public String phone;
	
	public String openDay;

	public String openTimeFrom;

	public String openTimeTo;

	public String shopStatus;

	public String[] identify;

	@Override
	public final Object clone() {
		Object cloneObj = null;
		try {
			// Cannot fail because the class is Cloneable; null would be returned otherwise.
			cloneObj = super.clone();
		} catch (CloneNotSupportedException e) {

		}
		return cloneObj;
	}

}
