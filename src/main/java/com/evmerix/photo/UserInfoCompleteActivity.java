package com.evmerix.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evmerix.photo.model.BaseResponse;
import com.evmerix.photo.model.QihooAccount;
import com.evmerix.photo.util.AccountHelper;
import com.evmerix.photo.util.LoginType;

/**
 * Asks a newly signed-in user for a nickname to finish login. qid and phone arrive as extras.
 */
public class UserInfoCompleteActivity extends BaseActivity {
	
	String qid;
	String phone;
	String nickname;
	QihooAccount account;
	/**
	 * -1 until a server reply sets it. 0 means login is complete, and 1 means the nickname is a
	 * duplicate.
	 */
	int status = -1;
	BaseResponse loginResult;

	/**
	 * Set only after a fully successful commit, and read in onDestroy.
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
		
		// Leaving the page any other way, including back, marks the login as suspended.
		if (!loginSuccess) {
			final AccountHelper helper = AccountHelper.getInstance();
			helper.suspendLogin(this, LoginType.SUSPEND_LOGIN);
		}
	}

	/**
	 * OnClickListener
	 */
	private View.OnClickListener clickListener = new UserInfoCompleteActivity$1(this);
	
	EditText nicknameEdit;
	private Button commitButton;
}
