package com.evmerix.photo;

import android.widget.Toast;

import com.evmerix.photo.model.BaseResponse;
import com.evmerix.photo.model.QihooAccount;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.DeviceInfo;
import com.evmerix.photo.request.RequestListener2;
import com.evmerix.photo.util.AccountHelper;
import com.evmerix.photo.util.AccountStore;

import org.json.JSONObject;

final class UserInfoCompleteActivity$2 implements RequestListener2 {
	final UserInfoCompleteActivity activity;

	UserInfoCompleteActivity$2(UserInfoCompleteActivity host) {
		activity = host;
	}

	@Override
	public final void onRequestFinished(BaseRequestTask task, Object result) {
		// A transport failure or an empty reply shows a toast and leaves the page open for another
		// try.
		if (task.status != 0) {
			Toast.makeText(activity, R.string.toast_network_unavailable, 1).show();
			return;
		}
		if (result == null) {
			Toast.makeText(activity, R.string.toast_sever_error, 1).show();
			return;
		}
		activity.loginResult = (BaseResponse) result;
		if (activity.loginResult == null) {
			Toast.makeText(activity, R.string.toast_sever_error, 1).show();
			return;
		}
		if (activity.loginResult != null) {
			Object data = activity.loginResult.data;
			if (data != null) {
				JSONObject jsonobject = null;
				try {
					// Data that is not a JSONObject throws here and is caught. account and status
					// then keep any values from an earlier reply.
					jsonobject = (JSONObject) data;
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				if (jsonobject != null) {
					String s = jsonobject.optString("qid");
					String s1 = jsonobject.optString("q");
					String s2 = jsonobject.optString("t");
					activity.status = jsonobject.optInt("status");
					// The account is built from the phone extra plus the reply's qid, q and t.
					activity.account = new QihooAccount(activity.phone, s, s1, s2);
				}
			}
		}
		// Only errno 0 counts as server success. Any other errno shows the server's errmsg.
		switch (activity.loginResult.errno) {
			case 0:
				boolean flag;
				if (activity.account == null) {
					flag = false;
				} else {
					// The account and login type "1" are stored even if status then reports a
					// duplicate nickname.
					AccountStore.saveAccount(activity, activity.account);
					AccountStore.saveLoginType(activity, "1");
					DeviceInfo.getInstance().loadAccount(activity);
					flag = true;
				}
				if (!flag) {
					Toast.makeText(activity, R.string.toast_login_failure, 1).show();
					return;
				}
				// Status 1 keeps the page open for another name. Status 0 completes the login,
				// clears the suspended flag and closes the page, so onDestroy does not suspend
				// again. Any other status does nothing.
				if (activity.status == 1) {
					Toast.makeText(activity, R.string.toast_nickname_duplicate, 1).show();
					return;
				}
				if (activity.status == 0) {
					Toast.makeText(activity, R.string.toast_login_success, 1).show();
					activity.loginSuccess = true;
					AccountHelper.getInstance().clearSuspendLogin();
					activity.finish();
					return;
				}
				break;
			default:
				Toast.makeText(activity, activity.loginResult.errmsg, 1).show();
				return;
		}
	}
}
