/*
 * Form for viewing and resubmitting a shop verification: bindShopInfo fills the fields, picture
 * markers and status message list from a VerificationResponse, and refreshEditState switches
 * between a read-only and an editable form. Picture buttons open the folder chooser with request
 * codes 0 (ID photo) and 2 (licence), matching the types handleChosenPictures accepts. The commit
 * button either unlocks editing or validates and sends a SignupRequest with status "2", rebinding
 * on success. The context must be an Activity, and a RegShopActivity for commit.
 */
package com.evmerix.photo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerix.photo.R;
import com.evmerix.photo.RegShopActivity;
import com.evmerix.photo.adapter.StatusAdapter;
import com.evmerix.photo.choisepic.ImageFolderChoiseActivity;
import com.evmerix.photo.util.AccountHelper;
import com.evmerix.photo.util.CommonUtils;
import com.evmerix.photo.model.QihooAccount;
import com.evmerix.photo.model.VerificationResponse;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.RequestListener2;
import com.evmerix.photo.request.SignupRequest;

import java.util.ArrayList;

public class RegShopChangeView extends NetworkStatusLayout implements
		View.OnClickListener {

	private CustomListView listView;
	private StatusAdapter adapter;
	private TextView accountView;
	private EditText nameInput;
	private EditText certificateNumInput;
	private TextView certificatePicView;
	private TextView licensePicView;
	Context context;
	VerificationResponse shopInfo;
	private Button commitButton;
	private LinearLayout commitLayout;
	/**
	 * Hold either locally chosen paths or the single picture value bound from shopInfo; created
	 * empty so validation can check their size directly.
	 */
	private ArrayList<String> certificatePics = new ArrayList<String>();
	private ArrayList<String> licensePics = new ArrayList<String>();
	/**
	 * Starts true, so the first refreshEditState, run from bindShopInfo, turns the form read-only.
	 */
	private boolean editable = true;

	public RegShopChangeView(Context context) {
		super(context);
		initViews(context);
	}

	public RegShopChangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * 切换编辑状态；status 为 "2" 时隐藏提交按钮并禁止编辑
	 */
	private void refreshEditState() {
		// Editing is toggled: editable true becomes false (fields disabled, button "修改资料") and
		// false becomes true (button "重新提交"). Status "2" always yields false. Requires shopInfo to
		// have been bound.
		boolean newEditable = false;
		if (shopInfo.status.equals("2")) {
			commitButton.setVisibility(View.GONE);
		} else {
			commitButton.setVisibility(View.VISIBLE);
			if (!editable) {
				newEditable = true;
			}
		}
		editable = newEditable;
		nameInput.setEnabled(editable);
		// Moves the cursor after the last character of each field.
		nameInput.setSelection(nameInput.getText().toString().length());
		certificateNumInput.setEnabled(editable);
		certificateNumInput.setSelection(certificateNumInput.getText()
				.toString().length());
		certificatePicView.setEnabled(editable);
		licensePicView.setEnabled(editable);
		commitButton.setText(editable ? "重新提交" : "修改资料");
	}

	/**
	 * 
	 * initViews:初始化View方法. <br/>
	 */
	private void initViews(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_reg_shop_change,
				this);
		// Shows shopInfo.msglist; CustomListView expands to its full height.
		listView = (CustomListView) findViewById(R.id.listView1);
		adapter = new StatusAdapter(context);
		listView.setAdapter(adapter);
		
		accountView = (TextView) findViewById(R.id.account);
		nameInput = (EditText) findViewById(R.id.name);
		certificateNumInput = (EditText) findViewById(R.id.certificate_num);
		certificatePicView = (TextView) findViewById(R.id.certificate_pic_choose);
		licensePicView = (TextView) findViewById(R.id.license_pic_choose);
		commitButton = (Button) findViewById(R.id.commit);
		commitLayout = (LinearLayout) findViewById(R.id.commit_layout);
		certificatePicView.setOnClickListener(this);
		licensePicView.setOnClickListener(this);
		commitButton.setOnClickListener(this);

		String loginAccount = context.getString(R.string.login_account);
		// The login_account string is a format pattern filled with the secure mobile number;
		// bindShopInfo later overwrites this text with the account name. Without an account it
		// stays as the layout has it.
		QihooAccount account = AccountHelper.getAccount(context);
		if (account != null) {
			loginAccount = String.format(loginAccount, account.getSecMobile());
			accountView.setText(loginAccount);
		}
	}

	/**
	 * 
	 * handleChosenPictures:通过文件夹选择图片. <br/>
	 */
	public final void handleChosenPictures(int type, Intent intent) {
		// A null result intent leaves both picture lists untouched.
		if (intent == null) {
			return;
		}
		// When the result names the folder chooser as its origin, that intent is launched again
		// with the same type as request code, so the next result comes back under the same code.
		if (null != intent.getStringExtra("from")) {
			if (intent.getStringExtra("from").equals(
					ImageFolderChoiseActivity.class.getName())) {
				((Activity) context).startActivityForResult(intent, type);
				return;
			}
		}
		final ArrayList<String> filelist = intent
				.getStringArrayListExtra("files");
		if (intent.getStringArrayListExtra("files") != null) {
			// Type 0 replaces the ID photo list and type 2 the licence list; other types are
			// ignored. An empty selection empties the list and shows the not-selected marker.
			switch (type) {
			// 证件照片
			case 0:
				certificatePics.clear();
				certificatePics.addAll(filelist);
				if (certificatePics.size() > 0) {
					certificatePicView
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									null,
									getResources()
											.getDrawable(
													R.drawable.pic_selected),
									null);
				} else {
					certificatePicView.setCompoundDrawablesWithIntrinsicBounds(
							null, null, getResources().getDrawable(
									R.drawable.pic_no_select), null);
				}

				break;
			// 营业执照
			case 2:
				licensePics.clear();
				licensePics.addAll(filelist);
				if (licensePics.size() > 0) {
					licensePicView
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									null,
									getResources()
											.getDrawable(
													R.drawable.pic_selected),
									null);
				} else {
					licensePicView.setCompoundDrawablesWithIntrinsicBounds(
							null, null, getResources().getDrawable(
									R.drawable.pic_no_select), null);
				}

				break;
			}
		}
	}
/***
 * 绑定View
 * bindShopInfo.
 */
	public final void bindShopInfo(VerificationResponse shopInfo) {
		this.shopInfo = shopInfo;
		// The status list is rebuilt from shopInfo.msglist on each bind instead of appended to.
		adapter.clear();
		adapter.addAll(shopInfo.msglist);
		QihooAccount account = AccountHelper.getAccount(context);
		if (account != null) {
			// Overwrites the mobile-number text set in initViews with the account name.
			accountView.setText("登录账号:" + account.getAccount());
		}

		nameInput.setText(shopInfo.realname);
		certificateNumInput.setText(shopInfo.idcard);

		// A picture counts as absent when null, the literal "null" or empty; then only the marker
		// changes and the list keeps any earlier picks. Otherwise the list holds just the server
		// value.
		if (shopInfo.idpic != null && !shopInfo.idpic.equals("null")
				&& !shopInfo.idpic.equals("")) {
			certificatePics.clear();
			certificatePics.add(shopInfo.idpic);
			certificatePicView.setCompoundDrawablesWithIntrinsicBounds(null,
					null,
					getResources().getDrawable(R.drawable.pic_selected), null);
		} else {
			certificatePicView.setCompoundDrawablesWithIntrinsicBounds(null,
					null,
					getResources().getDrawable(R.drawable.pic_no_select), null);
		}
		if (shopInfo.certpic != null && !shopInfo.certpic.equals("null")
				&& !shopInfo.certpic.equals("")) {
			licensePics.clear();
			licensePics.add(shopInfo.certpic);
			licensePicView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.pic_selected), null);
		} else {
			licensePicView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.pic_no_select), null);
		}
		// Runs last so the toggle sees the bound status; after a successful commit editable is
		// true, so the form returns to read-only.
		refreshEditState();
	}

	/**
	 * 
	 * @see com.evmerix.photo.view.NetworkStatusLayout#onRetry()
	 */
	@Override
	public final void onRetry() {

	}

	/**
	 * 
	 * onClick.
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// The request codes 0 and 2 sent here are the types handleChosenPictures expects back.
		Intent intent = null;
		switch (view.getId()) {
		case R.id.certificate_pic_choose:
			intent = new Intent(context, ImageFolderChoiseActivity.class);
			intent.putExtra("REQUEST_CODE", 0);
			((Activity) context).startActivityForResult(intent, 0);
			break;
		case R.id.license_pic_choose:
			intent = new Intent(context, ImageFolderChoiseActivity.class);
			intent.putExtra("REQUEST_CODE", 2);
			((Activity) context).startActivityForResult(intent, 2);
			break;
		case R.id.commit:
			if (editable) {
				boolean canExecute = true;
				// Checks run in order name, ID number, ID photos, and only the first failure is
				// shown; licence pictures are optional.
				if (nameInput.getText() == null
						|| nameInput.getText().toString().trim().equals("")) {
					CommonUtils.showToast(context, "姓名不能为空");
					canExecute = false;
				} else if (certificateNumInput.getText() == null
						|| certificateNumInput.getText().toString().trim()
								.equals("")) {
					CommonUtils.showToast(context, "身份证号不能为空");
					canExecute = false;
				} else if (certificatePics == null
						|| certificatePics.size() <= 0) {
					CommonUtils.showToast(context, "证件照片不能为空");
					canExecute = false;
				}
				if (canExecute) {
					// Status "2" marks a resubmission; the tid comes from the host, cast to
					// RegShopActivity.
					SignupRequest request = new SignupRequest(context,
							nameInput.getText().toString(),
							certificateNumInput.getText().toString(), "2",
							((RegShopActivity) context).getTid());
					request.setRequestType(2);
					if (licensePics != null && licensePics.size() > 0 && !licensePics.get(0).startsWith("http://")) {
						request.setCertPics(licensePics);
					}
					if (certificatePics != null && certificatePics.size() > 0 && !certificatePics.get(0).startsWith("http://")) {
						request.setIdPics(certificatePics);
					}

					request.setListener(new RequestListener2() {

						@Override
						public void onRequestFinished(BaseRequestTask request,
								Object result) {
							if (result != null) {
								// The response replaces shopInfo even on error; when errno is
								// non-zero it is not rebound and the form stays editable.
								shopInfo = (VerificationResponse) result;
								if (shopInfo.errno == 0) {
									bindShopInfo(shopInfo);
									CommonUtils.showToast(context, "提交成功");
								} else {
									CommonUtils.showToast(context, shopInfo.errmsg);
								}
							} else {
								// A null result means the request produced nothing, so only a
								// retry message is shown.
								CommonUtils.showToast(context, "提交失败，请重试");
							}
						}

					});
					request.execute();
				}
			} else {
				// Commit while read-only only unlocks editing; nothing is sent.
				refreshEditState();
			}

			break;

		}
	}
}
