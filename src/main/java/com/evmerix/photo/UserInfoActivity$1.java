package com.evmerix.photo;

import android.widget.ImageView;
import android.widget.TextView;

import lib.image.loader.ImageLoader;
import com.evmerix.photo.model.ShopDetailResponse;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.RequestListener2;
import com.evmerix.photo.util.CommonUtils;

final class UserInfoActivity$1 implements RequestListener2 {
	final UserInfoActivity activity;

	UserInfoActivity$1(UserInfoActivity host) {
		activity = host;
	}

	@Override
	public final void onRequestFinished(BaseRequestTask task, Object result) {
		// On a non-zero status only the error view is shown: no toast, and the status views are
		// not hidden here.
		if (task.status != 0) {
			activity.showNetworkError();
			return;
		}
		// A null result with status 0 leaves the fields blank, but the status views are still
		// hidden below.
		if (result != null) {
			ShopDetailResponse shopdetailresponse = (ShopDetailResponse) result;
			StringBuilder stringbuilder = new StringBuilder(String.valueOf(shopdetailresponse.nickname));
			// The title is the nickname followed by a fixed suffix.
			String s = "\u4E2A\u4EBA\u4E3B\u9875";
			activity.setTitleText(stringbuilder.append(s).toString());
			ImageLoader imageloader = ImageLoader.getInstance();
			ImageView imageview = activity.headView;
			String s1 = shopdetailresponse.headpic;
			int i = R.drawable.icon_user_head_big;
			int j = activity.headView.getWidth();
			int k = activity.headView.getHeight();
			imageloader.displayImage((ImageView) imageview, s1, null, i, j, k);
			activity.nicknameView.setText(shopdetailresponse.nickname);
			// Sex "1" and "2" each put a drawable to the right of the nickname, and any other
			// value, null among them, clears it.
			if ("1".equals(shopdetailresponse.sex)) {
				activity.nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.sex_boy), null);
			} else if ("2".equals(shopdetailresponse.sex)) {
				activity.nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.sex_girl), null);
			} else {
				activity.nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			TextView textview = activity.ageView;
			String s2;
			// An empty age shows "0". Otherwise the age gets a unit suffix appended.
			if (CommonUtils.isEmpty(shopdetailresponse.age)) {
				s2 = "0";
			} else {
				StringBuilder stringbuilder2 = new StringBuilder(String.valueOf(shopdetailresponse.age));
				s2 = stringbuilder2.append("\u5C81").toString();
			}
			textview.setText(s2);
			// City and area are joined by one space. A null part prints as "null".
			activity.addressView.setText((new StringBuilder(String.valueOf(shopdetailresponse.aCity))).append(" ").append(shopdetailresponse.aArea).toString());
			TextView textview1 = activity.feelingsView;
			String s3;
			if (CommonUtils.isEmpty(shopdetailresponse.feel)) {
				s3 = "\u4FDD\u5BC6"; //保密
			} else {
				s3 = shopdetailresponse.feel;
			}
			textview1.setText(s3);
			activity.introductionView.setText(shopdetailresponse.skills);
		}
		activity.hideStatusViews();
	}
}
