/*
 * Runs the verification application screen, which holds two stacked views. RegShopView is the form
 * for a new application and RegShopChangeView shows existing details. onCreate sends a
 * SignupRequest for the intent's tid, defaulting to "1". A reply with a non-null qid shows the
 * change view bound to it; otherwise the form is shown. Picture-picker results go to whichever of
 * the two views is visible. When opened with the "push" extra, back leads to MainActivity's user
 * tab.
 */
package com.evmerix.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evmerix.photo.util.ShopStateListener;
import com.evmerix.photo.util.ShopStatusManager;
import com.evmerix.photo.model.VerificationResponse;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.RequestListener2;
import com.evmerix.photo.request.SignupRequest;
import com.evmerix.photo.view.ModelCallback;
import com.evmerix.photo.view.RegShopChangeView;
import com.evmerix.photo.view.RegShopView;

public class RegShopActivity extends BaseActivity implements ShopStateListener {

	RegShopView shopView;
	RegShopChangeView shopChangeView;
	
	private String tid;
	
	public final String getTid() {
		// Example: an intent without "tid", or no intent, gives "1".
		return tid == null ? "1" : tid;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only one view is visible at a time, so the result goes to the form unless the change
		// view has replaced it.
		if (shopView.getVisibility() == View.VISIBLE) {
			shopView.handleChosenPictures(requestCode, data);
		} else {
			shopChangeView.handleChosenPictures(requestCode, data);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// MainActivity.onCreate maps TAB_USER to page 2. FLAG_ACTIVITY_CLEAR_TOP removes
		// activities above an existing MainActivity in the task.
		if (getIntent().getBooleanExtra("push", false)) {
			Intent intent = new Intent(RegShopActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("tabTag", MainTab.TAB_USER);
			startActivity(intent);
			RegShopActivity.this.finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if (null != intent)
			tid = intent.getStringExtra("tid");
		
		setContentView(R.layout.activity_reg_shop);
		shopChangeView = (RegShopChangeView) findViewById(R.id.regShopChangeView1);
		shopView = (RegShopView) findViewById(R.id.regShopView1);
		
		setTitleText("申请认证");
		
		ShopStatusManager.getInstance().addListener(RegShopActivity.this);
		
		SignupRequest request = new SignupRequest(this, null, null, "0", getTid());
		request.setListener(new RequestListener2() {
			
			@Override
			public void onRequestFinished(BaseRequestTask task, Object result) {

				// The form's callback is installed only once this reply arrives, whatever the
				// result. It switches to the change view when the form later reports loaded data.
				shopView.setCallback(new ModelCallback() {
					
					@Override
					public void onDataLoaded(VerificationResponse response) {
						shopView.setVisibility(View.GONE);
						shopChangeView.setVisibility(View.VISIBLE);
						shopChangeView.bindShopInfo(response);
					}
				});
				
				// 通过接口判断该使用哪个页面
				if (null != result && ((VerificationResponse)result).qid != null) {
					VerificationResponse response = (VerificationResponse)result;
					shopView.setVisibility(View.GONE);
					shopChangeView.setVisibility(View.VISIBLE);
					shopChangeView.bindShopInfo(response);
				}
				else {
					shopView.setVisibility(View.VISIBLE);
					shopChangeView.setVisibility(View.GONE);
				}
				
			}
		});
		
		request.execute();
		
	}

	
	@Override
	protected void onDestroy() {
		// Mirrors the addListener call in onCreate.
		ShopStatusManager.getInstance().removeListener(this);
		super.onDestroy();
	}
}
