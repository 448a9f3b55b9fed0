/*
 * Walks the my tab of the main screen through the logged-out state, a login, a nickname change and
 * a logout. The tab view is found by searching the window's view tree, and each row tap is checked
 * through the intent the main activity recorded. Login changes reach the tab through
 * AccountHelper's notification, and network-loaded text and images are awaited with waitFor. On
 * the logout dialog the positive button keeps the session, while the negative button, which
 * carries the confirm label, logs out.
 */
package com.evmerix.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerix.photo.util.AccountHelper;
import com.evmerix.photo.view.HomeUserView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class HomeUserTest extends AppTestBase {
	private MainActivity main;

	/**
	 * Searches the view tree depth first and returns the first HomeUserView it finds, or null. For
	 * a view that is not a ViewGroup the instanceof check ends the loop at once.
	 */
	private static HomeUserView find(View v) {
		if (v instanceof HomeUserView) {
			return (HomeUserView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			HomeUserView found = find(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the row of the my tab and returns the intent the main screen started. */
	private Intent open(HomeUserView tab, int row) {
		tab.findViewById(row).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * True only for VISIBLE; GONE and INVISIBLE both count as hidden.
	 */
	private static boolean shown(HomeUserView tab, int id) {
		return tab.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void myTabPromptsLoginThenShowsTheProfileWithItsRowsFollowsChangesAndLogsOutAfterConfirming() throws Exception {
		main = start(MainActivity.class, new Intent().putExtra("tabTag", MainTab.TAB_ORDER));
		HomeUserView tab = find(main.getWindow().getDecorView());
		assertTrue(shown(tab, R.id.layout_guide_login));
		assertFalse(shown(tab, R.id.llt_logout));
		// While logged out, both the login button and the favorites row lead to the login screen.
		assertEquals(LoginActivity.class.getName(), open(tab, R.id.btn_login).getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), open(tab, R.id.rlt_favorite).getComponent().getClassName());

		login("13800000001");
		// The tab learns of the login through AccountHelper's listeners. Its nickname then loads
		// asynchronously, hence the wait.
		AccountHelper.getInstance().notifyLoginStateChanged();
		TextView nickname = tab.findViewById(R.id.txt_nickname);
		waitFor(() -> "光影工作室".equals(nickname.getText().toString()));
		assertFalse(shown(tab, R.id.layout_guide_login));
		assertTrue(shown(tab, R.id.llt_shop) && shown(tab, R.id.llt_logout));
		ImageView avatar = tab.findViewById(R.id.img_avatar);
		// Robolectric reports -1 for a drawable that was not made from a resource, so the
		// placeholder has been replaced by a loaded avatar.
		waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1);
		assertEquals("1001", open(tab, R.id.rlt_favorite).getStringExtra("qid"));
		assertEquals("1001", open(tab, R.id.rlt_praise_album).getStringExtra("qid"));
		Intent shop = open(tab, R.id.llt_shop);
		assertEquals(ShopHomeActivity2.class.getName(), shop.getComponent().getClassName());
		assertEquals("1001", shop.getStringExtra("qid"));
		assertEquals(RegShopActivity.class.getName(), open(tab, R.id.llt_apply).getComponent().getClassName());
		assertEquals(SettingActivity.class.getName(), open(tab, R.id.llt_setting).getComponent().getClassName());

		// Robolectric only records the profile intent, so the test starts it by hand. The nickname
		// saved in its dialog must then reach the tab.
		UserInfoMyActivity my = start(UserInfoMyActivity.class, open(tab, R.id.rlt_profile));
		my.findViewById(R.id.rlt_nickname).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.nickname)).setText("光影");
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitFor(() -> "光影".equals(nickname.getText().toString()));

		tab.findViewById(R.id.llt_logout).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button does not log out, so the account must still be logged in.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AccountHelper.isLoggedIn(app()));
		tab.findViewById(R.id.llt_logout).performClick();
		confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button carries the confirm label, so it is the one that logs out.
		assertEquals("确定", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the main looper's pending tasks so the logout's view updates land before the
		// checks.
		idle(0);
		assertFalse(AccountHelper.hasSavedAccount(app()));
		assertTrue(shown(tab, R.id.layout_guide_login));
		assertFalse(shown(tab, R.id.llt_logout) || shown(tab, R.id.llt_shop));
		// After logout the nickname text is cleared to empty rather than left at the old name.
		assertEquals("", nickname.getText().toString());
	}
}
