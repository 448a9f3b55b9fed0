/*
 * Drives the contact tab of the main screen under Robolectric. Each copy row must put its text on
 * the clipboard and show a toast. The hotline row must show a confirmation dialog before any call
 * is started. The phone row starts the call directly.
 */
package com.evmerix.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.evmerix.photo.view.CallHotlineDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ContactViewTest extends AppTestBase {
	@Test
	public void theContactTabCopiesItsIdsAndCallsTheHotline() {
		MainActivity activity = start(MainActivity.class, new Intent().putExtra("tabTag", MainTab.TAB_USER));
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The three arrays are parallel. Index i pairs a clickable view with the toast and the
		// clipboard text its tap must produce, so they must keep the same length and order.
		int[] ids = {R.id.txt_copy_qq, R.id.llt_contact_weixin, R.id.txt_copy_weibo};
		String[] toasts = {"QQ号已复制", "微信号已复制", "微博账号已复制"};
		String[] copied = {"12345678", "evmerix_photo", "evmerix_photo"};
		for (int i = 0; i < ids.length; i++) {
			// Emptying the clipboard first means a row that copies nothing cannot pass on the
			// previous row's text.
			clipboard.setText("");
			activity.findViewById(ids[i]).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertEquals(copied[i], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		}

		// Drains every activity started so far, so the null check after tapping the hotline row
		// sees only what that tap started.
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}
		activity.findViewById(R.id.llt_hotline).performClick();
		Dialog hotline = ShadowDialog.getLatestDialog();
		assertEquals(CallHotlineDialog.class, hotline.getClass());
		// Tapping the hotline row alone must not start a call; only the dialog's ok button does,
		// and that button also dismisses the dialog.
		assertNull(shadowOf(activity).getNextStartedActivity());
		hotline.findViewById(R.id.btn_ok).performClick();
		assertFalse(hotline.isShowing());
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:400-000-0000", call.getAction() + " " + call.getData());
		activity.findViewById(R.id.llt_phone).performClick();
		call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:400-000-0000", call.getAction() + " " + call.getData());
	}
}
