/*
 * Tests the photographer registration flow and the picture picker it uses. Pictures are put into
 * the media store with real files on disk. The folder picker lists them per folder with counts.
 * The file picker shows one folder's pictures, can add a camera shot, and returns the chosen paths
 * under the files extra. Pickers are started for a result, so helpers start each recorded intent
 * by hand and pass the picker's result back to its host. The registration form checks its fields
 * in order and uploads the ID photo. It then switches to a change form that shows the status and
 * resends edits without a new upload.
 */
package com.evmerix.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evmerix.photo.choisepic.ImageFileChoiseActivity;
import com.evmerix.photo.choisepic.ImageFolderChoiseActivity;
import com.evmerix.photo.choisepic.ImageScanner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class RegShopTest extends AppTestBase {
	/** Puts pictures into the media store, in the folders given, with their files; returns their paths. */
	private static List<String> addPictures(String... folders) throws Exception {
		// Each folder string gets one insert, so a folder named twice holds two pictures.
		for (String folder : folders) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, "p.jpg");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
			values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
			app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		List<String> paths = new ArrayList<>();
		// The query returns all images in the store. A small file is written at each image's data
		// path so the pickers find a file on disk.
		try (Cursor c = app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			while (c.moveToNext()) {
				File file = new File(c.getString(0));
				file.getParentFile().mkdirs();
				Files.write(file.toPath(), new byte[] {1, 2, 3});
				paths.add(file.getPath());
			}
		}
		return paths;
	}

	private static void tapRow(Activity a, int id, int position) {
		ListView list = a.findViewById(id);
		// The child at position is passed as the clicked view, so position must fall within the
		// rows currently laid out.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** The host's turn: hands the result of the started picker back to the activity that asked. */
	private static IntentForResult answer(Activity host, Activity picker) {
		// Taking the intent removes it from the host's queue, so the next peek sees the following
		// picker's request.
		IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
		// Passing the original intent back lets the host match the result to its request.
		shadowOf(host).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return asked;
	}

	/** Taps the view, picks the folder at folderIndex, then the picture at index in it. */
	private static void pick(Activity host, View choose, int folderIndex, int index) {
		choose.performClick();
		// Peeking leaves the intent queued, so answer can take it once the picker has set its
		// result.
		Intent asked = shadowOf(host).peekNextStartedActivityForResult().intent;
		ImageFolderChoiseActivity folders = start(ImageFolderChoiseActivity.class, asked);
		tapRow(folders, R.id.listView1, folderIndex);
		answer(host, folders);
		ImageFileChoiseActivity files = start(ImageFileChoiseActivity.class, shadowOf(host).peekNextStartedActivityForResult().intent);
		((GridView) files.findViewById(R.id.gridView1)).getChildAt(index).performClick();
		answer(host, files);
	}

	@Test
	public void foldersComeFromTheMediaStoreThenTheirPicturesAndTheCameraAddsOneThatCanBeChosen() throws Exception {
		// Two pictures go into the camera folder and one into screenshots, so the folder list
		// shows counts of 2 and 1.
		List<String> paths = addPictures("DCIM/Camera", "Pictures/Screenshots", "DCIM/Camera");
		ImageFolderChoiseActivity folders = start(ImageFolderChoiseActivity.class, new Intent().putExtra("REQUEST_CODE", 2));
		assertTrue(texts(folders).contains("Camera\n2张\nScreenshots\n1张\n"));
		tapRow(folders, R.id.listView1, 0);
		Intent result = shadowOf(folders).getResultIntent();
		// The folder picker copies the REQUEST_CODE extra it was started with into its result.
		assertEquals(2, result.getIntExtra("REQUEST_CODE", 0));
		// The folder picker's result intent is reused to open the file picker on that folder.
		ActivityController<ImageFileChoiseActivity> picker = Robolectric.buildActivity(ImageFileChoiseActivity.class, result).setup();
		assertEquals(2, ((GridView) picker.get().findViewById(R.id.gridView1)).getCount());

		picker.get().findViewById(R.id.title_bar_right).performClick();
		// The title bar's right button starts the camera with an output file in the same folder as
		// the pictures.
		Intent camera = shadowOf(picker.get()).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
		assertEquals(new File(paths.get(0)).getParent(), photo.getParent());
		// A file is written at the output path before the result arrives, as the camera would
		// leave it.
		Files.write(photo.toPath(), new byte[] {1});
		picker.recreate(); // the picker may be recreated while the camera is in front
		ImageFileChoiseActivity files = picker.get();
		GridView grid = files.findViewById(R.id.gridView1);
		// The result reaches the recreated picker, which must still know where the shot was
		// written. The grid then holds three pictures, with the new one third.
		shadowOf(files).callOnActivityResult(0, Activity.RESULT_OK, null);
		idle(0);
		assertEquals(3, grid.getCount());
		grid.getChildAt(2).performClick();
		// Without multi-select, one tap finishes the picker with that single path.
		assertTrue(files.isFinishing());
		assertEquals(List.of(photo.getPath()), shadowOf(files).getResultIntent().getStringArrayListExtra("files"));
	}

	@Test
	public void withMultiSelectATappedChoiceIsUndoneAtTheLimitAndRecycledCellsShowTheirOwnState() throws Exception {
		addPictures("DCIM/Camera", "DCIM/Camera");
		// These static settings are shared across tests, so the finally block puts back false and
		// 3.
		ImageScanner.multiSelect = true;
		ImageScanner.maxSelectCount = 1;
		try {
			ImageFileChoiseActivity files = start(ImageFileChoiseActivity.class);
			GridView grid = files.findViewById(R.id.gridView1);
			View first = grid.getChildAt(0);
			CheckBox box = first.findViewById(R.id.checkBox1);
			first.performClick();
			assertTrue(box.isChecked());
			// A second tap on a checked cell unchecks it.
			first.performClick();
			assertFalse(box.isChecked());
			first.performClick();
			// The first cell is reused for the second picture, which was never chosen, so its box
			// must not keep the first cell's state.
			View recycled = grid.getAdapter().getView(1, first, grid);
			assertFalse(((CheckBox) recycled.findViewById(R.id.checkBox1)).isChecked());
		} finally {
			ImageScanner.multiSelect = false;
			ImageScanner.maxSelectCount = 3;
		}
	}

	@Test
	public void loggedOutTheFormOpensAndKeepsAPictureChosenBeforeTheReply() throws Exception {
		List<String> paths = addPictures("DCIM/Camera");
		RegShopActivity a;
		// The picture result is delivered inside the block, before the screen has its reply, and
		// must survive the reply that arrives afterwards.
		synchronized (server) { // the reply waits
			a = start(RegShopActivity.class);
			shadowOf(a).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putStringArrayListExtra("files", new ArrayList<>(paths)));
		}
		// Leaving the block lets the server answer, and settle waits for that reply.
		ListScreens.settle();
		View form = a.findViewById(R.id.regShopView1);
		assertEquals(View.VISIBLE, form.getVisibility());
		((EditText) form.findViewById(R.id.name)).setText("张三");
		((EditText) form.findViewById(R.id.certificate_num)).setText("110101199001011234");
		form.findViewById(R.id.commit).performClick();
		// While logged out, the form opens and keeps the picture. Name, number and photo all pass,
		// so the first refusal is for the agreement.
		assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newFormChecksItsFieldsAndSendsThePhotoThenTheChangeFormListsTheStatusAndResends() throws Exception {
		String qid = login("13900000009").qid;
		List<String> paths = addPictures("DCIM/Camera");
		RegShopActivity a = start(RegShopActivity.class, new Intent().putExtra("push", true));
		View form = a.findViewById(R.id.regShopView1), change = a.findViewById(R.id.regShopChangeView1);
		// The form only becomes visible after the server's status reply.
		waitFor(() -> form.getVisibility() == View.VISIBLE);
		// Checks run in order: an empty name is refused first, then a missing photo, then an
		// unticked agreement.
		form.findViewById(R.id.commit).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.name)).setText("张三");
		((EditText) form.findViewById(R.id.certificate_num)).setText("110101199001011234");
		form.findViewById(R.id.commit).performClick();
		assertEquals("证件照片不能为空", ShadowToast.getTextOfLatestToast());
		// Folder 0 and picture 0 select the only picture added.
		pick(a, form.findViewById(R.id.certificate_pic_choose), 0, 0);
		form.findViewById(R.id.commit).performClick();
		assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
		// Tapping the agreement link opens WebViewActivity with the agreement's URL.
		form.findViewById(R.id.agreement).performClick();
		Intent agreement = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("http://shop.example/agreement/businesswap", agreement.getStringExtra("url"));
		((CheckBox) form.findViewById(R.id.agree)).setChecked(true);
		form.findViewById(R.id.commit).performClick();
		waitFor(() -> change.getVisibility() == View.VISIBLE);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, form.getVisibility());
		Map<String, Object> sent = server.application(qid);
		assertEquals("张三", sent.get("realname"));
		assertEquals("110101199001011234", sent.get("idcard"));
		// The ID photo is uploaded under the form field idpic, with the picked file's own name.
		assertEquals("idpic", server.uploads().get(0).get("form"));
		assertEquals(new File(paths.get(0)).getName(), server.uploads().get(0).get("name"));

		EditText name = change.findViewById(R.id.name);
		assertTrue(texts(change).contains("已提交认证申请，等待审核"));
		// The change form opens read-only. Its commit button first unlocks editing, and only the
		// next tap resends.
		assertFalse(name.isEnabled());
		change.findViewById(R.id.commit).performClick();
		assertTrue(name.isEnabled());
		assertTrue(texts(change).contains("重新提交"));
		name.setText("张四");
		change.findViewById(R.id.commit).performClick();
		waitFor(() -> texts(change).contains("已修改认证资料，等待审核"));
		assertFalse(name.isEnabled());
		assertEquals("张四", server.application(qid).get("realname"));
		// The resend changes the name on the server but uploads no new photo, so one upload
		// remains.
		assertEquals(1, server.uploads().size());

		// Back from this screen starts the main screen on the user tab and finishes this one.
		a.onBackPressed();
		Intent back = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(MainTab.TAB_USER, back.getSerializableExtra("tabTag"));
		assertTrue(a.isFinishing());
	}
}
