package com.evmerix.photo;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evmerix.photo.request.NxRequest;
import com.evmerix.photo.util.NetworkHelper;

final class UserInfoCompleteActivity$1 implements View.OnClickListener {
	final UserInfoCompleteActivity activity;

	UserInfoCompleteActivity$1(UserInfoCompleteActivity host) {
		activity = host;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			default:
				return;

			case R.id.btn_commit: 
				// When offline, a tap shows a toast and sends nothing.
				if (!NetworkHelper.isNetworkAvailable(activity)) {
					Toast.makeText(activity, R.string.toast_network_unavailable, 1).show();
					return;
				}
				boolean flag;
				// Trimmed first, so surrounding spaces neither count toward the length nor get
				// sent.
				activity.nickname = activity.nicknameEdit.getText().toString().trim();
				String s = activity.nickname;
				// Accepted length is 2 to 10 UTF-16 units inclusive. For example, "ab" passes,
				// while "a" and an 11-character name fail.
				if (TextUtils.isEmpty(s)) {
					Toast.makeText(activity, R.string.toast_nickname_empty, 1).show();
					flag = false;
				} else if (s.length() < 2) {
					Toast.makeText(activity, R.string.toast_nickname_too_short, 1).show();
					flag = false;
				} else if (s.length() > 10) {
					Toast.makeText(activity, R.string.toast_nickname_too_long, 1).show();
					flag = false;
				} else {
					flag = true;
				}
				if (flag) {
					// The request carries the qid from the intent and the trimmed nickname.
					NxRequest nxrequest = new NxRequest(activity, activity.qid, activity.nickname);
					nxrequest.setListener(new UserInfoCompleteActivity$2(activity));
					nxrequest.execute();
					return;
				}
				break;
		}
	}
}
