/*
 * Reads a shop's public profile from JSON: contact details, counts and rates as ints, text fields,
 * a workat list joined into one display string, and identify URLs. Any exception is printed and
 * stops parsing, so later fields keep their defaults.
 */
package com.evmerix.photo.model;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShopProfile {

	public String nickname;
	public String headpic;
	public int sex;
	public String phone;// 联系电话
	public String qq;
	public String weixin;// 微信
	public int contactType;// 偏好的联系方式
	public String workcity;
	public int praise;// 点赞数量
	public int goodRates;// 好评率
	public String svtime;// 服务时间
	public String booktime;// 提前预约时间
	public int buynum;// 购买者
	public int book;// 预约次数
	public String desc;
	public String shopurl;
	public int storynum;// 故事数量
	public int servicenum;// 服务数量
	public String iscollect;
	public String ispraise;
	public String workAt;
	public String[] identify;
	public ShopProfile(final JSONObject obj) {
		try {
			nickname = obj.optString("nickname");
			headpic = obj.optString("headpic");
			sex = obj.optInt("sex");
			phone = obj.optString("phone");
			qq = obj.optString("qq");
			weixin = obj.optString("weixin");
			contactType = obj.optInt("contact_type");
			workcity = obj.optString("workcity");
			praise = obj.optInt("praise");
			goodRates = obj.optInt("good_rates");
			svtime = obj.optString("svtime");
			booktime = obj.optString("booktime");
			buynum = obj.optInt("buynum");
			book = obj.optInt("book");
			desc = obj.optString("desc");
			shopurl = obj.optString("shopurl");
			iscollect = obj.optString("iscollect");
			ispraise = obj.optString("ispraise");
			storynum = obj.optInt("storynum");
			servicenum = obj.optInt("servicenum");
			// getJSONArray throws if workat is missing, which also skips identify.
			JSONArray list = obj.getJSONArray("workat");
			workAt= new String();
			for (int i = 0; i < list.length(); i++) {
				JSONObject workAtObj = (JSONObject) list.get(i);
				// Each name gets a check-mark prefix and two trailing spaces; names A and B give "
				// √ A   √ B  ".
				workAt += (" √ " + workAtObj.optString("name")+"  ");
			}
			
			// Collects each entry's url; an entry that is not an object throws and ends parsing.
			JSONArray identifyList = obj.getJSONArray("identify");
			identify = new String[identifyList.length()];
			for (int i = 0; i < identifyList.length(); i++) {
				JSONObject identifyObj = (JSONObject) identifyList.get(i);
				identify[i] = identifyObj.optString("url");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
