/*
 * Collects a nickname to finish a login: the qid and phone come from the intent, and the commit
 * button validates the trimmed nickname and sends it with the qid through NxRequest.
 * NicknameListener reads status, qid, q and t from the response data, saves the resulting
 * QihooAccount and login type, and reloads DeviceInfo's account. The activity finishes only when
 * errno and status are both 0, which also sets loginSuccess and clears the suspended login; status
 * 1 reports a duplicate nickname. onDestroy suspends the login through AccountHelper whenever
 * loginSuccess is still false.
 */
package com.evmerix.photo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evmerix.photo.model.BaseResponse;
import com.evmerix.photo.model.QihooAccount;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.DeviceInfo;
import com.evmerix.photo.request.NxRequest;
import com.evmerix.photo.request.RequestListener2;
import com.evmerix.photo.util.AccountHelper;
import com.evmerix.photo.util.AccountStore;
import com.evmerix.photo.util.LoginType;
import com.evmerix.photo.util.NetworkHelper;

import org.json.JSONObject;

public class UserInfoCompleteActivity extends BaseActivity {
	
	String qid;
	String phone;
	String nickname;
	QihooAccount account;
	/**
	 * Status from the last response's data, -1 until one with JSON data arrives; the listener
	 * treats 0 as accepted and 1 as a duplicate nickname.
	 */
	int status = -1;
	BaseResponse loginResult;

	/**
	 * Set only on full success; onDestroy reads it to decide whether to suspend the login.
	 */
	boolean loginSuccess = false;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Intent intent = getIntent();
		if (intent != null) {
			qid = intent.getStringExtra("qid");
			phone = intent.getStringExtra("phone");
			
			String message = "qid: " + qid;
		}
		
		setContentView(R.layout.activity_userinfo_complete);
		
		nicknameEdit = (EditText) findViewById(R.id.edt_nickname);
		commitButton = (Button) findViewById(R.id.btn_commit);
		
		setTitleResource(R.string.title_user_info_complete);
		
		commitButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		String message = "onDestroy, isLoginSuccess: " + loginSuccess;
		
		// Any destroy while loginSuccess is false suspends the login.
		if (!loginSuccess) {
			final AccountHelper helper = AccountHelper.getInstance();
			helper.suspendLogin(this, LoginType.SUSPEND_LOGIN);
		}
	}

	/**
	 * OnClickListener
	 */
	private View.OnClickListener clickListener = new CommitClickListener(this);
	
	EditText nicknameEdit;
	private Button commitButton;

	private static final class CommitClickListener implements View.OnClickListener {
		final UserInfoCompleteActivity activity;

		CommitClickListener(UserInfoCompleteActivity host) {
			activity = host;
		}

		@Override
		public final void onClick(View view) {
			switch (view.getId()) {
				default:
					return;

				case R.id.btn_commit: 
					// Offline taps stop here with a toast, and nothing is sent.
					if (!NetworkHelper.isNetworkAvailable(activity)) {
						Toast.makeText(activity, R.string.toast_network_unavailable, Toast.LENGTH_LONG).show();
						return;
					}
					boolean valid;
					activity.nickname = activity.nicknameEdit.getText().toString().trim();
					String nickname = activity.nickname;
					// Lengths are checked after trimming, so accepted nicknames have 2 to 10
					// chars; e.g. " a " trims to "a" and is too short.
					if (TextUtils.isEmpty(nickname)) {
						Toast.makeText(activity, R.string.toast_nickname_empty, Toast.LENGTH_LONG).show();
						valid = false;
					} else if (nickname.length() < 2) {
						Toast.makeText(activity, R.string.toast_nickname_too_short, Toast.LENGTH_LONG).show();
						valid = false;
					} else if (nickname.length() > 10) {
						Toast.makeText(activity, R.string.toast_nickname_too_long, Toast.LENGTH_LONG).show();
						valid = false;
					} else {
						valid = true;
					}
					if (valid) {
						// Sends the nickname with the qid from the intent; the result arrives in
						// NicknameListener.
						NxRequest request = new NxRequest(activity, activity.qid, activity.nickname);
						request.setListener(new NicknameListener(activity));
						request.execute();
						return;
					}
					break;
			}
		}
	}

	private static final class NicknameListener implements RequestListener2 {
		final UserInfoCompleteActivity activity;

		NicknameListener(UserInfoCompleteActivity host) {
			activity = host;
		}

		@Override
		public final void onRequestFinished(BaseRequestTask task, Object result) {
			if (task.status != 0) {
				Toast.makeText(activity, R.string.toast_network_unavailable, Toast.LENGTH_LONG).show();
				return;
			}
			if (result == null) {
				Toast.makeText(activity, R.string.toast_sever_error, Toast.LENGTH_LONG).show();
				return;
			}
			activity.loginResult = (BaseResponse) result;
			if (activity.loginResult == null) {
				Toast.makeText(activity, R.string.toast_sever_error, Toast.LENGTH_LONG).show();
				return;
			}
			if (activity.loginResult != null) {
				// data must be a JSONObject; any other type fails the cast, is logged, and leaves
				// status and account at their earlier values.
				Object data = activity.loginResult.data;
				if (data != null) {
					JSONObject json = null;
					try {
						json = (JSONObject) data;
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					if (json != null) {
						activity.status = json.optInt("status");
						// optString gives empty strings for missing keys, so the account is built
						// even when qid, q or t are absent.
						activity.account = new QihooAccount(activity.phone, json.optString("qid"), json.optString("q"),
								json.optString("t"));
					}
				}
			}
			// Any errno other than 0 shows the server's errmsg and ends here.
			switch (activity.loginResult.errno) {
				case 0:
					boolean saved;
					if (activity.account == null) {
						saved = false;
					} else {
						// The account and login type "1" are saved before status is checked, so
						// they are stored even for a duplicate-nickname reply.
						AccountStore.saveAccount(activity, activity.account);
						AccountStore.saveLoginType(activity, "1");
						DeviceInfo.getInstance().loadAccount(activity);
						saved = true;
					}
					if (!saved) {
						Toast.makeText(activity, R.string.toast_login_failure, Toast.LENGTH_LONG).show();
						return;
					}
					// Status 1 keeps the user here to pick another nickname, and loginSuccess
					// stays false.
					if (activity.status == 1) {
						Toast.makeText(activity, R.string.toast_nickname_duplicate, Toast.LENGTH_LONG).show();
						return;
					}
					// Only status 0 sets loginSuccess before finish, so onDestroy skips
					// suspendLogin; any other status ends silently.
					if (activity.status == 0) {
						Toast.makeText(activity, R.string.toast_login_success, Toast.LENGTH_LONG).show();
						activity.loginSuccess = true;
						AccountHelper.getInstance().clearSuspendLogin();
						activity.finish();
						return;
					}
					break;
				default:
					Toast.makeText(activity, activity.loginResult.errmsg, Toast.LENGTH_LONG).show();
					return;
			}
		}
	}
}
