/*
 * Drives UpgradeManager through SettingActivity against the stub server's getconf and download
 * paths. The cases are a manual check that downloads, verifies and installs, the quiet period
 * after a dismissed silent check, a forced upgrade, and a target version sent without a package.
 * The manager is a singleton, so the tests read its upgradeInfo, progressDialog and downloadTask
 * fields directly. showsDialog treats a change of downloadTask as the end of a check.
 */
package com.evmerix.photo.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.text.format.DateUtils;

import com.evmerix.photo.AppTestBase;
import com.evmerix.photo.R;
import com.evmerix.photo.SettingActivity;
import com.evmerix.photo.util.PreferenceUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

public class UpgradeManagerTest extends AppTestBase {
	@Test
	public void aManualCheckShowsTheLogThenDownloadsChecksAndInstalls() {
		SettingActivity activity = start(SettingActivity.class);
		// The installed package gets a signature, and the downloaded archive is given the same one
		// below, so the two match when the manager compares them.
		Signature[] ours = {new Signature("0102")};
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures = ours;
		activity.findViewById(R.id.rlt_update).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("1. 新增摄影师认证\n2. 修复已知问题", shadowOf(dialog).getMessage().toString());
		// The positive button reads 下次提醒 ("remind next time"), so the download is started from the
		// negative button.
		assertEquals("下次提醒", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		UpgradeManager manager = UpgradeManager.getInstance();
		String path = manager.upgradeInfo.downloadPath;
		PackageInfo archive = new PackageInfo();
		archive.signatures = ours;
		// Robolectric's PackageManager shadow returns this PackageInfo for the download path, so
		// the plain bytes the server sends read as an archive carrying our signature.
		shadowOf(activity.getPackageManager()).setPackageArchiveInfo(path, archive);

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		// The install intent appears only after the download. Its data path is the manager's
		// downloadPath, named after target version 2.0.0, and the file length must equal
		// packageSize from the reply.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(path, install.getData().getPath());
		assertTrue(path.endsWith("evmerix-2.0.0.apk"));
		assertEquals(Long.parseLong(manager.upgradeInfo.packageSize), new File(path).length());
		idle(0);
		// After the install the progress dialog reads 100, and the notification posted under the
		// id R.layout.view_notification has a content intent.
		assertEquals(100, manager.progressDialog.getProgress());
		assertNotNull(shadowOf(notifications).getNotification(R.layout.view_notification).contentIntent);
	}

	@Test
	public void aDismissedSilentCheckReturnsAWeekAfterLocalMidnight() {
		SettingActivity activity = start(SettingActivity.class);
		assertTrue(showsDialog(activity, true));
		long before = System.currentTimeMillis();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		String path = UpgradeManager.getInstance().upgradeInfo.downloadPath;
		// The show time is saved as a string of epoch milliseconds taken at or after the click.
		waitFor(() -> PreferenceUtil.getString(activity, "key_upgrade_show_time") != null);
		assertFalse("the stand-in's package fails the signature check", new File(path).exists());
		assertTrue(Long.parseLong(PreferenceUtil.getString(activity, "key_upgrade_show_time")) >= before);
		// Once a time is saved, a silent check stays quiet while a manual check still shows the
		// dialog.
		assertFalse(showsDialog(activity, true));
		assertTrue(showsDialog(activity, false));

		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		// With today's local midnight M, a saved time of M − 7 × 86,400,000 ms + 1000 keeps the
		// silent check quiet, while exactly M − 7 days lets it show. The boundary is therefore
		// local midnight seven days back.
		long weekBefore = midnight.getTimeInMillis() - 7 * DateUtils.DAY_IN_MILLIS;
		PreferenceUtil.putString(activity, "key_upgrade_show_time", String.valueOf(weekBefore + 1000));
		assertFalse(showsDialog(activity, true));
		PreferenceUtil.putString(activity, "key_upgrade_show_time", String.valueOf(weekBefore));
		assertTrue(showsDialog(activity, true));
		// The positive button also saves a fresh time, so the quiet period starts again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(Long.parseLong(PreferenceUtil.getString(activity, "key_upgrade_show_time")) >= before);
		assertFalse(showsDialog(activity, true));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aForcedUpgradeOffersNoLaterAndClosesTheScreenWhenDismissed() throws Exception {
		// Reflection reaches the server's private upgrade map and sets uptype to "1", which
		// getconf copies into each later reply.
		Field upgrade = StubServer.class.getDeclaredField("upgrade");
		upgrade.setAccessible(true);
		((Map<String, Object>) upgrade.get(server)).put("uptype", "1");
		SettingActivity activity = start(SettingActivity.class);
		// With uptype 1 the positive button is hidden. The negative button brings up the progress
		// dialog, and the activity is expected to finish without saving a show time.
		assertTrue(showsDialog(activity, false));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isShown());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertSame(UpgradeManager.getInstance().progressDialog, ShadowDialog.getLatestDialog());
		waitFor(activity::isFinishing);
		assertNull(PreferenceUtil.getString(activity, "key_upgrade_show_time"));
	}

	@Test
	public void aTargetVersionWithoutAPackageIsUpToDate() throws Exception {
		// The reply names a targetVer but carries no package object, and the test expects the
		// up-to-date toast and no dialog.
		HttpServer noPackage = answering(0, "{\"errno\":0,\"data\":{\"targetVer\":\"2.0.0\",\"uptype\":\"0\"}}");
		SettingActivity activity = start(SettingActivity.class);
		activity.findViewById(R.id.rlt_update).performClick();
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		noPackage.stop(0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Runs a check to its answer; true when it showed a new dialog. */
	private static boolean showsDialog(SettingActivity activity, boolean silent) {
		DownloadTask before = UpgradeManager.getInstance().downloadTask;
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		UpgradeManager.getInstance().checkUpdate(activity, silent);
		// The wait ends only when checkUpdate replaces the downloadTask reference. A check that
		// leaves the field unchanged would never satisfy it.
		waitFor(() -> UpgradeManager.getInstance().downloadTask != before);
		// References are compared, so the result is true only when a different AlertDialog object
		// became the latest.
		return ShadowAlertDialog.getLatestAlertDialog() != shown;
	}
}
