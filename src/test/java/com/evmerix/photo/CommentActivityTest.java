/*
 * Drives the comment screen end to end against the stub server. A blank comment is refused with a
 * toast, a picture comes back through the folder picker and then the file picker and is previewed,
 * and a rated submit closes the screen. The final assertions check what the stub server recorded:
 * the order tag, the rate and the text, and one file upload with its form name, file name and byte
 * size.
 */
package com.evmerix.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.evmerix.photo.choisepic.ImageFolderChoiseActivity;
import com.evmerix.photo.model.ExtendedResponse;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CommentActivityTest extends AppTestBase {
	@Test
	public void aRatedCommentWithAPictureMarksTheOrderAndCloses() throws Exception {
		login("13800000002");
		ExtendedResponse order = new ExtendedResponse();
		order.tag = "B7";
		CommentActivity activity = start(CommentActivity.class, new Intent().putExtra("order", order));
		EditText content = (EditText) activity.findViewById(R.id.edt_content);
		// Text made only of spaces has to be refused in the same way as empty text.
		content.setText("  ");
		activity.findViewById(R.id.title_bar_right).performClick();
		assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.img_select_picture).performClick();
		Intent folders = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageFolderChoiseActivity.class.getName(), folders.getComponent().getClassName());
		// The folder picker's result names itself in "from", and after that the screen is expected
		// to open the file picker.
		shadowOf(activity).receiveResult(folders, Activity.RESULT_OK,
				new Intent().putExtra("from", ImageFolderChoiseActivity.class.getName()));
		Intent files = shadowOf(activity).getNextStartedActivity();
		File picture = new File(activity.getCacheDir(), "c.png");
		// The picture is fetched from the stub server at width 120, so the preview's bitmap width
		// checked below has to be 120.
		Files.copy(new URL(server.url() + "/pic/c.png?w=120").openStream(), picture.toPath());
		shadowOf(activity).receiveResult(files, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("files", new ArrayList<>(Arrays.asList(picture.getPath()))));
		ImageView preview = (ImageView) activity.findViewById(R.id.img_preview);
		waitFor(() -> preview.getDrawable() instanceof BitmapDrawable);
		assertEquals(120, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

		((RadioButton) activity.findViewById(R.id.rbtn_comment_bad)).setChecked(true);
		content.setText("拍得很好");
		activity.findViewById(R.id.title_bar_right).performClick();
		waitFor(activity::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", activity.order.detail);
		assertEquals(1, server.comments().size());
		Map<String, Object> comment = server.comments().get(0);
		// Checking the bad radio button is expected to send the rate as "3".
		assertEquals(Arrays.asList("B7", "3", "拍得很好"),
				Arrays.asList(comment.get("bookid"), comment.get("rate"), comment.get("content")));
		Map<?, ?> upload = (Map<?, ?>) ((List<?>) comment.get("files")).get(0);
		// The recorded upload size is compared as an int against the file's length in bytes.
		assertEquals(Arrays.asList("pic", "c.png", (int) picture.length()),
				Arrays.asList(upload.get("form"), upload.get("name"), upload.get("size")));
	}
}
