/*
 * Settings screen whose clicks are dispatched by view id: about and praise open WebViewActivity,
 * feedback opens FeedbackActivity, the update row asks UpgradeManager to check, and clear-cache
 * empties preferences and image files. Cache clearing runs on a background thread and reports back
 * through handler. Handler closes the progress dialog shown at the start and toasts the outcome.
 */
package com.evmerix.photo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import com.evmerix.photo.cache.CacheManager;
import com.evmerix.photo.request.DeviceInfo;
import com.evmerix.photo.upgrade.UpgradeManager;

public class SettingActivity extends NetWokUnReachableActivity implements View.OnClickListener{
	private RelativeLayout updateLayout;
	private TextView versionText;
	/**
	 * Created in onCreate and shown while the cache is cleared; handler dismisses it when the
	 * worker reports.
	 */
	ProgressDialog progressDialog;
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.about:
		{
			Intent intent = new Intent(SettingActivity.this , WebViewActivity.class);
			// WebViewActivity receives a fixed page address and a "from" value of 0.
			intent.putExtra("from", 0);
			intent.putExtra("url", "http://app.example/agreement/aboutuswap");
			startActivity(intent);
			break;
		}
		case R.id.clearcache:
			progressDialog.show();
			SharedPreferences preferences = getSharedPreferences("key_evmerix", Context.MODE_PRIVATE);
			// The "key_evmerix" preferences are cleared synchronously with commit(), before any
			// cache file is touched.
			preferences.edit().clear().commit();
			new Thread(new Runnable() {
				// Stays false unless the cache directory exists, is a directory and the file loop
				// finishes. Any exception thrown on the way is caught below and also ends in
				// message 0.
				boolean success = false;

				@Override
				public void run() {
					try {
						String cacheDir = CacheManager.getInstance().getImageCacheDir();
						File dir = new File(cacheDir);
						if (!dir.exists()) {
							success = false;
						} else if (dir.isDirectory()) {
							String[] files = dir.list();
							// Only plain files directly in the directory are deleted;
							// subdirectories and their contents are left as they are.
							for (String fileName : files) {
								File file = new File(cacheDir, fileName);
								if (file.isFile()) {
									file.delete();
								}
							}
							success = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The result is posted rather than shown here because the dialog and toasts
					// belong to the main thread: 1 for success, 0 for failure.
					handler.obtainMessage(success ? 1 : 0).sendToTarget();
				}
			}).start();
			break;
		case R.id.feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.rlt_update:
			UpgradeManager.getInstance().checkUpdate(this, false);
			break;
		case R.id.praise:
			startActivity(new Intent(this, WebViewActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * messages are handled there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					Toast.makeText(SettingActivity.this, R.string.toast_clear_cache_success, Toast.LENGTH_SHORT).show();
					break;
				case 0:
					Toast.makeText(SettingActivity.this, R.string.toast_clear_cache_failure, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setTitleText("设置");
		TextView feedback = (TextView) findViewById(R.id.feedback);
		TextView about = (TextView) findViewById(R.id.about);
		TextView clearCache = (TextView) findViewById(R.id.clearcache);
		updateLayout = (RelativeLayout) findViewById(R.id.rlt_update);
		versionText = (TextView) findViewById(R.id.txt_version);
		
		progressDialog = new ProgressDialog(SettingActivity.this);
		progressDialog.setMessage(getString(R.string.progress_clear_cache));
		
		feedback.setOnClickListener(this);
		about.setOnClickListener(this);
		clearCache.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		// Shows the version name from DeviceInfo with a V prefix, so a version_name of 2.1 reads
		// V2.1.
		versionText.setText("V" + DeviceInfo.getInstance().deviceInfo.get("version_name"));
	}
	
	@Override
	public final void loadContent() {
		
	}
}
