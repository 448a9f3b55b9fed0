/*
 * First-time shop registration form: the user enters name and ID number, picks ID and licence
 * pictures through the folder chooser (request codes 0 and 2, taken back by handleChosenPictures),
 * accepts the agreement, and commits. The commit validates the fields in order and sends a
 * SignupRequest with status "1"; on success the registered ModelCallback receives the response.
 * Picture lists start null and are replaced by new lists on each pick.
 */
package com.evmerix.photo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evmerix.photo.R;
import com.evmerix.photo.RegShopActivity;
import com.evmerix.photo.WebViewActivity;
import com.evmerix.photo.choisepic.ImageFolderChoiseActivity;
import com.evmerix.photo.util.CommonUtils;
import com.evmerix.photo.model.VerificationResponse;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.RequestListener2;
import com.evmerix.photo.request.SignupRequest;

import java.util.ArrayList;

public class RegShopView extends NetworkStatusLayout implements View.OnClickListener {
	private EditText nameInput;
	private EditText certificateNumInput;
	private TextView certificatePicView;
	private TextView licensePicView;
	private CheckBox agreeCheckBox;
	/**
	 * Null until the first pick of each kind; validation treats a null ID photo list like an empty
	 * one.
	 */
	private ArrayList<String> certificatePics;
	private ArrayList<String> licensePics;
	Context context;
	ModelCallback callback;

	public RegShopView(Context context) {
		super(context);
		initViews(context);
	}

	public RegShopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_reg_shop, this);
		nameInput = (EditText) findViewById(R.id.name);
		certificateNumInput = (EditText) findViewById(R.id.certificate_num);
		certificatePicView = (TextView) findViewById(R.id.certificate_pic_choose);
		licensePicView = (TextView) findViewById(R.id.license_pic_choose);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree);
		certificatePicView.setOnClickListener(this);
		licensePicView.setOnClickListener(this);
		TextView agreement = (TextView) findViewById(R.id.agreement);
		agreement.setOnClickListener(this);
		Button commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);
	}

	public final void handleChosenPictures(int type, Intent intent) {
		if (intent == null) {
			return;
		}
		// When the result names the folder chooser as its origin, that intent is launched again
		// with the same type as request code.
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
			switch (type) {
			// 证件照片
			case 0:
				// A new list for each pick, so the previous selection is discarded; an empty
				// selection shows the arrow icon.
				certificatePics = new ArrayList<String>();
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
									R.drawable.icon_setting_arrow), null);
				}

				break;
			// 营业执照
			case 2:
				licensePics = new ArrayList<String>();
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
									R.drawable.icon_setting_arrow), null);
				}

				break;
			}
		}
	}

	/**
	 * Optional; when unset, a successful submit only shows the toast.
	 */
	public final void setCallback(ModelCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onRetry() {

	}

	@Override
	public void onClick(View view) {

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
		case R.id.agreement:
			intent = new Intent(context, WebViewActivity.class);
			// Opens the agreement page in WebViewActivity, tagged with "from" 3.
			intent.putExtra("from", 3);
			intent.putExtra("url",
					"http://shop.example/agreement/businesswap");
			context.startActivity(intent);
			break;
		case R.id.commit:
			boolean canExecute = true;
			// Checks run in order name, ID number, ID photos, agreement box, and only the first
			// failure is shown; licence pictures are not required.
			if (nameInput.getText() == null
					|| nameInput.getText().toString().trim().equals("")) {
				CommonUtils.showToast(context, "姓名不能为空");
				canExecute = false;
			} else if (certificateNumInput.getText() == null
					|| certificateNumInput.getText().toString().trim()
							.equals("")) {
				CommonUtils.showToast(context, "身份证号不能为空");
				canExecute = false;
			} else if (certificatePics == null || certificatePics.size() <= 0) {
				CommonUtils.showToast(context, "证件照片不能为空");
				canExecute = false;
			} else if (!agreeCheckBox.isChecked()) {
				CommonUtils.showToast(context, "请同意用户协议");
				canExecute = false;
			}
			if (canExecute) {
				if (!agreeCheckBox.isChecked()) {
					CommonUtils.showToast(context, "请同意协议");
					return;
				}
				// Status "1" marks a first registration; the tid comes from the host, cast to
				// RegShopActivity.
				SignupRequest request = new SignupRequest(context, nameInput
						.getText().toString(), certificateNumInput.getText()
						.toString(), "1", ((RegShopActivity) context)
						.getTid());
				request.setRequestType(2);
				// licensePics is passed as it stands, so it is null when no licence was chosen.
				request.setCertPics(licensePics);
				request.setIdPics(certificatePics);

				request.setListener(new RequestListener2() {

					@Override
					public void onRequestFinished(BaseRequestTask request,
							Object result) {
						// Success needs a non-null result with errno 0; otherwise the server's
						// errmsg or a retry message is shown.
						if (result != null) {
							VerificationResponse shopInfo = (VerificationResponse) result;
							if (shopInfo.errno == 0) {
								if (callback != null) {
									callback.onDataLoaded((VerificationResponse) result);
								}
								CommonUtils.showToast(context, "提交成功");
							} else {
								CommonUtils
										.showToast(context, shopInfo.errmsg);
							}
						} else {
							CommonUtils.showToast(context, "提交失败，请重试");
						}
					}

				});
				request.execute();
			}

			break;
		}
	}
}
