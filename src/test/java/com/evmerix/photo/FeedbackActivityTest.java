/*
 * Submits feedback from the feedback screen. An empty text is refused with a toast and keeps the
 * screen open. A non-empty text is sent to the server, which stores it under the logged-in
 * account's qid, and the screen then finishes.
 */
package com.evmerix.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends AppTestBase {
	@Test
	public void feedbackTextGoesToFeedsAndCloses() throws Exception {
		login("13800000003");
		FeedbackActivity activity = start(FeedbackActivity.class);
		activity.findViewById(R.id.title_bar_right).performClick();
		assertEquals("反馈信息不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		((EditText) activity.findViewById(R.id.feedback_edit)).setText("希望增加夜间模式");
		activity.findViewById(R.id.title_bar_right).performClick();
		// Submission is asynchronous, so the test waits for the finish before it reads the toast
		// and the server's records.
		waitFor(activity::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("1003", "希望增加夜间模式"),
				Arrays.asList(server.feeds().get(0).get("qid"), server.feeds().get(0).get("feeds")));
	}
}
