/*
 * Drives UserInfoMyActivity, the editable own-profile screen, built from a ShopDetailResponse that
 * wraps the server's stored profile. The helpers share the my field. tap clicks a row and returns
 * the dialog it opened; started pops the next activity started for result and checks its action;
 * shown joins nickname, sex and skill; waitForUpload waits for the success toast at a given total
 * toast count. The test sets the avatar from the album and from the camera, each followed by a
 * crop, then edits each field and reads the results back from the server.
 */
package com.evmerix.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerix.photo.model.ShopDetailResponse;
import com.evmerix.photo.view.EditType;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserInfoMyTest extends AppTestBase {
	/**
	 * Assigned in the test before any helper runs; every helper reads it.
	 */
	private UserInfoMyActivity my;

	private Dialog tap(int row) {
		my.findViewById(row).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private Intent started(String action) {
		// Each call consumes one started intent, so calls must follow the order in which the
		// screen starts activities.
		Intent intent = shadowOf(my).getNextStartedActivityForResult().intent;
		assertEquals(action, intent.getAction());
		return intent;
	}

	private String shown() {
		return ((TextView) my.findViewById(R.id.txt_nickname)).getText() + " " + ((TextView) my.findViewById(R.id.txt_sex)).getText()
				+ " " + ((TextView) my.findViewById(R.id.txt_skill)).getText();
	}

	private void waitForUpload(int count) {
		// Every upload shows the same success text, so the total toast count pins down which
		// upload has finished.
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == count);
	}

	@Test
	public void avatarFromCameraOrAlbumIsCroppedAndUploadedAndEachEditGoesToMymodifyAndTheScreen() throws Exception {
		String qid = login("13800000002").qid;
		Map<String, Object> profile = server.profile(qid);
		// The screen receives the profile as the user_info extra, wrapped as errno 0 with the
		// profile under data.
		Intent intent = new Intent().putExtra("user_info",
				new ShopDetailResponse(new JSONObject().put("errno", 0).put("data", new JSONObject(profile))));
		my = start(UserInfoMyActivity.class, intent);
		assertEquals("小鹿摄影 男 儿童 写真", shown());

		tap(R.id.rlt_avatar).findViewById(R.id.photoAlbum).performClick();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Returning the picked content URI from the pick action must lead to a crop of that same
		// URI.
		shadowOf(my).receiveResult(started(Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, started("com.android.camera.action.CROP").getData());
		tap(R.id.rlt_avatar).findViewById(R.id.capture).performClick();
		Intent camera = started(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera intent names its output file in EXTRA_OUTPUT; three bytes are written there
		// so the file exists when the result arrives with no data.
		File shot = new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
		Files.write(shot.toPath(), new byte[] {1, 2, 3});
		shadowOf(my).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = started("com.android.camera.action.CROP");
		assertEquals(Uri.fromFile(shot), crop.getData());
		// The 160 by 160 bitmap in the crop result's data extra is what gets uploaded, under form
		// field newheadpic.
		shadowOf(my).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888)));
		// Count 1: the avatar upload's success toast is the first toast of the test.
		waitForUpload(1);
		assertEquals("newheadpic", server.uploads().get(0).get("form"));
		assertTrue((Integer) server.uploads().get(0).get("size") > 0);
		assertTrue(my.userInfo.headpic.endsWith("/pic/u0.png"));
		ImageView avatar = my.findViewById(R.id.img_avatar);
		// A resource id of -1 means the avatar drawable no longer comes from a resource, so the
		// uploaded picture is showing.
		waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1);

		Dialog editor = tap(R.id.rlt_nickname);
		((EditText) editor.findViewById(R.id.nickname)).setText("十一个字的昵称太长了吧");
		editor.findViewById(R.id.ok).performClick();
		assertEquals("昵称不能超过10个字", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isShowing());
		tap(R.id.rlt_sex).findViewById(R.id.girl).performClick();
		// Count 3: the nickname refusal was toast 2, so the sex upload's success is toast 3.
		waitForUpload(3);
		editor = tap(R.id.rlt_skill);
		((EditText) editor.findViewById(R.id.description)).setText(" ");
		editor.findViewById(R.id.ok).performClick();
		assertEquals("简介不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) editor.findViewById(R.id.description)).setText("擅长抓拍");
		editor.findViewById(R.id.ok).performClick();
		// Count 5: the empty-description refusal was toast 4, so the skill upload's success is
		// toast 5.
		waitForUpload(5);
		assertEquals("小鹿摄影 女 擅长抓拍", shown());

		// No row of this screen opens the age and emotions editors; the screen's own dialog still sends them.
		my.editor.showEditor(EditType.TYPE_AGE, my.userInfo);
		((DatePicker) my.editor.findViewById(R.id.age)).updateDate(2000, 0, 1);
		my.editor.findViewById(R.id.ok).performClick();
		waitForUpload(6);
		my.editor.showEditor(EditType.TYPE_EMOTIONS, my.userInfo);
		my.editor.findViewById(R.id.single).performClick();
		// Count 7: the age upload's success was toast 6.
		waitForUpload(7);
		profile = server.profile(qid);
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2000), profile.get("age"));
		assertEquals("单身", profile.get("feel"));
		// Choosing girl stores sex as "2" on the server, while the screen shows it as text.
		assertEquals("2", profile.get("sex"));
		assertEquals("擅长抓拍", profile.get("skills"));
	}
}
