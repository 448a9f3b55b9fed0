/*
 * Shows another user's profile: the uqid extra is sent through OtherHomeRequest, and
 * ProfileListener fills the title, avatar, nickname with a sex marker, age, city and area,
 * feelings and skills text from the returned ShopDetailResponse. A non-zero task status shows the
 * error view. Otherwise the status views are hidden, whether or not a profile came back.
 */
package com.evmerix.photo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import lib.image.loader.ImageLoader;
import com.evmerix.photo.model.ShopDetailResponse;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.OtherHomeRequest;
import com.evmerix.photo.request.RequestListener2;
import com.evmerix.photo.util.CommonUtils;

public class UserInfoActivity extends NetWokUnReachableActivity {

	private String uqid;
	
	ImageView headView;
	TextView nicknameView;
	TextView ageView;
	TextView feelingsView;
	TextView addressView;
	TextView introductionView;
	
	@Override
	public final void loadContent() {
		showLoading();
        
    	// uqid is null if the extra was absent, and it is passed to the request unchanged.
    	final OtherHomeRequest request = new OtherHomeRequest(uqid);
    	request.setListener(new ProfileListener(this));
    	
    	request.execute();
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final Intent intent = getIntent();
        if (intent != null) {
        	uqid = intent.getStringExtra("uqid");
        }
        
        setContentView(R.layout.activity_userinfo);
        
        headView = (ImageView) findViewById(R.id.head);
        nicknameView = (TextView) findViewById(R.id.nickname1);
        ageView = (TextView) findViewById(R.id.age);
        feelingsView = (TextView) findViewById(R.id.feelings);
        addressView = (TextView) findViewById(R.id.address);
        introductionView = (TextView) findViewById(R.id.introduction);
        
        loadContent();
    }

	private static final class ProfileListener implements RequestListener2 {
		final UserInfoActivity activity;

		ProfileListener(UserInfoActivity host) {
			activity = host;
		}

		@Override
		public final void onRequestFinished(BaseRequestTask task, Object result) {
			// Returns before hideStatusViews, so the error view stays up on a failed request.
			if (task.status != 0) {
				activity.showNetworkError();
				return;
			}
			if (result != null) {
				ShopDetailResponse profile = (ShopDetailResponse) result;
				// The title is the nickname followed by a fixed suffix.
				activity.setTitleText(profile.nickname + "\u4E2A\u4EBA\u4E3B\u9875");
				// Uses the avatar view's current size as the target size, with the large default
				// head icon as the placeholder.
				ImageLoader.getInstance().displayImage(activity.headView, profile.headpic, null, R.drawable.icon_user_head_big,
						activity.headView.getWidth(), activity.headView.getHeight());
				activity.nicknameView.setText(profile.nickname);
				// Sex "1" and "2" each put a drawable to the right of the nickname, and any other
				// value, null among them, clears it.
				if ("1".equals(profile.sex)) {
					activity.nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.sex_boy), null);
				} else if ("2".equals(profile.sex)) {
					activity.nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.sex_girl), null);
				} else {
					activity.nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				String age;
				// An empty age shows "0" with no suffix; any other value is shown followed by a
				// fixed suffix.
				if (CommonUtils.isEmpty(profile.age)) {
					age = "0";
				} else {
					age = profile.age + "\u5C81";
				}
				activity.ageView.setText(age);
				// City and area are joined by a single space.
				activity.addressView.setText(profile.aCity + " " + profile.aArea);
				String feelings;
				if (CommonUtils.isEmpty(profile.feel)) {
					feelings = "\u4FDD\u5BC6"; //保密
				} else {
					feelings = profile.feel;
				}
				activity.feelingsView.setText(feelings);
				activity.introductionView.setText(profile.skills);
			}
			// Also reached when the result is null, which leaves the fields as they were laid out.
			activity.hideStatusViews();
		}
	}
}
