/*
 * Runs the settings screen from start to finish. It checks the shown version, then clears the
 * cache and checks that the splash preference and a file in the image cache directory are gone
 * while the login survives. It then follows the about, feedback and update rows. The login happens
 * before the screen starts so there is a session to compare against after clearing.
 */
package com.evmerix.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evmerix.photo.cache.CacheManager;
import com.evmerix.photo.model.QihooAccount;
import com.evmerix.photo.request.DeviceInfo;
import com.evmerix.photo.util.AccountHelper;
import com.evmerix.photo.util.PreferenceUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTestBase {
	@Test
	public void settingsShowTheVersionClearTheCacheAndOpenTheirPages() throws Exception {
		QihooAccount account = login("13800000001");
		SettingActivity activity = start(SettingActivity.class);
		assertEquals("V1.0", ((TextView) activity.findViewById(R.id.txt_version)).getText().toString());

		// Seeds a splash preference and a cache file so the clear action has something to remove;
		// both are asserted absent afterwards.
		PreferenceUtil.putString(activity, "key_splash", "http://pic/splash.png");
		File cached = new File(CacheManager.getInstance().getImageCacheDir(), "1a2b");
		assertTrue(cached.createNewFile());
		activity.findViewById(R.id.clearcache).performClick();
		// The progress dialog must be showing straight after the click and hidden once the success
		// toast appears, so the clearing finishes asynchronously.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
		assertNull(PreferenceUtil.getString(activity, "key_splash"));
		assertFalse(cached.exists());
		// Clearing the cache must leave the account in place: the same qid is read back.
		assertTrue(AccountHelper.isLoggedIn(activity));
		assertEquals(account.qid, AccountHelper.getAccount(activity).qid);

		activity.findViewById(R.id.about).performClick();
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
		// The about row passes from 0 and the about-page URL to the web view screen.
		assertEquals(0, about.getIntExtra("from", -1));
		assertEquals("http://app.example/agreement/aboutuswap", about.getStringExtra("url"));
		activity.findViewById(R.id.feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// With version_code set to 200 in the shared device info, the update check is expected to
		// answer with the up-to-date toast.
		DeviceInfo.getInstance().deviceInfo.put("version_code", "200");
		activity.findViewById(R.id.rlt_update).performClick();
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}
}
