/*
 * Runs a phone-and-captcha login screen. The captcha button checks the phone number and sends a
 * PhotoDetailRequest; a zero errno locks the button for 60 seconds behind a countdown. The login
 * button is enabled only while the captcha and phone fields are both non-empty. It sends a
 * ZcRequest and parses the reply's data into an account, a status and a shop type. On errno 0 the
 * account is stored, and the status chooses between the profile-completion screen and a plain
 * finish. The phone field is shared by the text watcher, checkPhone and both request callbacks.
 */
package com.evmerix.photo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evmerix.photo.util.AccountHelper;
import com.evmerix.photo.util.AccountStore;
import com.evmerix.photo.util.NetworkHelper;
import com.evmerix.photo.model.BaseResponse;
import com.evmerix.photo.model.QihooAccount;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.DeviceInfo;
import com.evmerix.photo.request.PhotoDetailRequest;
import com.evmerix.photo.request.RequestListener2;
import com.evmerix.photo.request.ZcRequest;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	EditText phoneEdit;
	EditText captchaEdit;

	Button captchaButton;
	Button loginButton;

	/**
	 * Both values are re-read and trimmed at click time, so requests use what the fields hold when
	 * a button is pressed, not what was typed earlier.
	 */
	String phone;
	String captcha;

	QihooAccount qihooAccount;
	BaseResponse loginResponse;

	/**
	 * Overwritten from the login reply's "status" key. org.json's optInt gives 0 for a missing
	 * key, so a reply without it takes the status 0 branch.
	 */
	int status = -1;   // -1:未获取  3:信息不完整
	String shopType;

	/** The captcha button's 60 s lock; cancelled when the screen goes. */
	CountDownTimer captchaTimer;

	// 输入事件监听
	private TextWatcher textWatcher = new TextWatcher() {
		public final void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		public final void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		// This watcher is attached only to the captcha field (see onCreate), so editable is the
		// captcha text. Editing just the phone field does not re-run this check.
		public final void afterTextChanged(Editable editable) {
			phone = phoneEdit.getText().toString().trim();
			// Example: captcha "1234" with phone "  " trims to empty, so the button stays grey and
			// disabled. Captcha "1234" with phone "13800138000" turns it red and enabled.
			if ((editable != null) && (editable.length() > 0) && !TextUtils.isEmpty(phone)) {
				loginButton.setBackgroundResource(R.drawable.selector_btn_red);
				loginButton.setEnabled(true);
			} else {
				loginButton.setBackgroundResource(R.drawable.selector_btn_grey);
				loginButton.setEnabled(false);
			}
		}
	};

	/**
	 * Shared by both buttons and dispatched on view id. Each branch checks the network first, then
	 * the phone, before any request is built.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View view) {
			boolean checkResult;
			switch (view.getId()) {
			// 获取验证码
			case R.id.btn_captcha:

				if (!NetworkHelper.isNetworkAvailable(LoginActivity.this)) {
					Toast.makeText(LoginActivity.this, R.string.toast_network_unavailable, Toast.LENGTH_LONG).show();
				} else {
					if (!checkPhone())
						return;

					// Built only after checkPhone has refreshed and validated phone, so the
					// request carries the trimmed 11-character number.
					final PhotoDetailRequest request = new PhotoDetailRequest(
							LoginActivity.this, phone);
					request.setListener(new RequestListener2() {

						@Override
						public void onRequestFinished(BaseRequestTask task, Object result) {
							// A non-zero task status is reported as a network problem. A finished
							// task with a null result is reported as a server error.
							if (task.status != 0) {
								Toast.makeText(LoginActivity.this,
										R.string.toast_network_unavailable,
										Toast.LENGTH_LONG).show();
								return;
							}

							if (result == null) {
								Toast.makeText(LoginActivity.this,
										R.string.toast_sever_error,
										Toast.LENGTH_LONG).show();
								return;
							}

							BaseResponse response = (BaseResponse) result;

							switch (response.errno) {
							case 0:   // 成功，60秒内
								// 60000 ms total with 1000 ms ticks. Each tick shows the whole
								// seconds left, e.g. 59400 / 1000 = 59, followed by the send-again
								// text. The timer is kept in the field so onDestroy can cancel it.
								captchaTimer = new CountDownTimer(60000, 1000) {
									@Override
									public final void onFinish() {
										captchaButton.setBackgroundResource(R.drawable.selector_btn_red);
										captchaButton.setEnabled(true);
										captchaButton.setText(R.string.btn_captcha);
									}

									@Override
									public final void onTick(long millisUntilFinished) {
										captchaButton.setBackgroundResource(R.drawable.selector_btn_grey);
										captchaButton.setEnabled(false);
										captchaButton.setText(millisUntilFinished / 1000 + getString(R.string.btn_captcha_send_again));
									}
								}.start();
								break;
							// Any non-zero errno shows the server's own message and leaves the
							// button usable.
							default:
								Toast.makeText(LoginActivity.this,
										response.errmsg,
										Toast.LENGTH_LONG).show();
								break;
							}
						}

					});
					request.execute();
				}

				break;

			// 登录/注册
			case R.id.btn_login:

				if (!NetworkHelper.isNetworkAvailable(LoginActivity.this)) {
					Toast.makeText(LoginActivity.this, R.string.toast_network_unavailable, Toast.LENGTH_LONG).show();
				} else {
					if (!checkPhone())
						return;

					checkResult = true;

					if (checkResult) {
						// Read only once the phone check has passed, so an empty captcha is
						// reported after phone errors.
						captcha = captchaEdit.getText().toString().trim();

						if (TextUtils.isEmpty(captcha)) {
							Toast.makeText(LoginActivity.this, R.string.toast_captcha_empty, Toast.LENGTH_LONG).show();
							checkResult = false;
						}
					}

					if (checkResult) {
						// Sends the phone and captcha values just validated.
						final ZcRequest request = new ZcRequest(LoginActivity.this, phone, captcha);
						request.setListener(new RequestListener2() {
							@Override
							public void onRequestFinished(BaseRequestTask task, Object result) {
								if (task.status != 0) {
									Toast.makeText(LoginActivity.this,
											R.string.toast_network_unavailable,
											Toast.LENGTH_LONG).show();
									return;
								}
								if (result == null) {
									Toast.makeText(LoginActivity.this,
											R.string.toast_sever_error,
											Toast.LENGTH_LONG).show();
									return;
								}
								loginResponse = (BaseResponse) result;
								if (loginResponse == null) {
									Toast.makeText(LoginActivity.this,
											R.string.toast_sever_error,
											Toast.LENGTH_LONG).show();
									return;
								}
								
								if (null != loginResponse && null != loginResponse.data) {
									try {   
										// Reads the account fields with optString, which yields ""
										// for missing keys. The account is therefore built even
										// when some keys are absent. A failed cast throws before
										// any field is assigned and is only printed.
										JSONObject jsonArray = (JSONObject)loginResponse.data;   
										String qid = jsonArray.optString("qid");
										String q = jsonArray.optString("q");
										String t = jsonArray.optString("t");
										status = jsonArray.optInt("status");
										shopType = jsonArray.optString("shop_type");
										qihooAccount = new QihooAccount(phone, qid, q, t);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								
								switch (loginResponse.errno) {
								case 0:
									// hasAccount depends on qihooAccount being set by the parsing
									// step above, or by an earlier attempt on this screen.
									boolean hasAccount = qihooAccount != null;

									if (hasAccount) {
										// The order is: store the account, store the shop type,
										// then have DeviceInfo load the account.
										AccountStore.saveAccount(LoginActivity.this,
												qihooAccount);
										
										AccountStore.saveShopType(LoginActivity.this, shopType);
										
										DeviceInfo.getInstance().loadAccount(LoginActivity.this);
									}

									if (!hasAccount) {
										Toast.makeText(LoginActivity.this,
												R.string.toast_login_failure,
												Toast.LENGTH_LONG).show();
										return;
									}
									
									// Status 3 opens the completion screen with the phone and qid
									// and closes this one. Status 0 reports success. Any other
									// status stays here with no message.
									if (status == 3) {
										// 信息不完整，跳转到补全资料页面
										if (null != qihooAccount) {
											Intent intent = new Intent(LoginActivity.this, UserInfoCompleteActivity.class);
											intent.putExtra("phone", phone);
											intent.putExtra("qid", qihooAccount.qid);
											startActivity(intent);
											finish();
										}
									} else if (status == 0){
										Toast.makeText(LoginActivity.this,
												R.string.toast_login_success,
												Toast.LENGTH_LONG).show();
										
										// MainActivity listens here and retries its order tab when
										// login succeeds.
										AccountHelper.getInstance().notifyLoginStateChanged();
										finish();
									}

									
									break;
								default:
									Toast.makeText(LoginActivity.this,
											loginResponse.errmsg,
											Toast.LENGTH_LONG).show();
									break;
								}

							}
						});
						request.execute();
					}
				}

				break;
			}
		}
	};

	/**
	 * Refreshes phone and returns true only when the trimmed text is exactly 11 characters long.
	 * Example: " 13800138000 " trims to 11 characters and passes. "1380013800" has 10 and shows
	 * the digit-error toast.
	 */
	final boolean checkPhone() {
		boolean result = false;
		phone = phoneEdit.getText().toString().trim();

		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(LoginActivity.this, R.string.toast_phone_empty, Toast.LENGTH_LONG).show();
		} else if (phone.length() != 11) {
			Toast.makeText(LoginActivity.this, R.string.toast_phone_digit_error, Toast.LENGTH_LONG).show();
		} else {
			result = true;
		}

		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		phoneEdit = (EditText) findViewById(R.id.edt_account);
		captchaEdit = (EditText) findViewById(R.id.edt_captcha);

		captchaButton = (Button) findViewById(R.id.btn_captcha);
		loginButton = (Button) findViewById(R.id.btn_login);

		setTitleResource(R.string.title_login);
		captchaEdit.addTextChangedListener(textWatcher);
		captchaButton.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		// The login button starts disabled and is enabled only by the captcha watcher.
		loginButton.setEnabled(false);

	}

	/**
	 * Cancelling stops pending onTick/onFinish calls from touching the buttons after the screen is
	 * gone.
	 */
	@Override
	protected void onDestroy() {
		if (captchaTimer != null) {
			captchaTimer.cancel();
		}
		super.onDestroy();
	}
}
