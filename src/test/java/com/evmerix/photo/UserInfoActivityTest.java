/*
 * Checks UserInfoActivity for another user's profile. The first test stops the server, starts the
 * screen so its load fails, then restarts the server on the same port and taps the error view to
 * retry. It then checks the avatar, the texts and the gender icon. The second test uses qid 9999,
 * whose reply has no profile.
 */
package com.evmerix.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.net.URI;

import org.junit.Test;

import stubserver.StubServer;

public class UserInfoActivityTest extends AppTestBase {
	@Test
	public void otherHomeFillsTheProfileAndTheErrorViewRetries() throws Exception {
		// Keeps the port so the restarted server answers at the URL the app already uses.
		int port = URI.create(server.url()).getPort();
		server.stop();
		UserInfoActivity activity = start(UserInfoActivity.class, new Intent().putExtra("uqid", "1001"));
		View error = activity.findViewById(R.id.network_unreachable_layout);
		waitFor(() -> error.getVisibility() == View.VISIBLE);
		server = StubServer.start(port);
		error.performClick();
		// The avatar turning 200 pixels wide shows that the retried request and the image load
		// have both finished.
		waitFor(() -> ((BitmapDrawable) activity.headView.getDrawable()).getBitmap().getWidth() == 200);
		assertEquals(View.GONE, activity.findViewById(R.id.channelNoNetworkLayout).getVisibility());
		assertEquals("返回\n光影工作室个人主页\n光影工作室\n年龄\n29岁\n情感\n用镜头记录幸福\n地区\n北京 朝阳区\n简介\n婚纱 写真\n", texts(activity));
		// Index 2 of the compound drawables is the one on the right of the nickname.
		assertEquals(R.drawable.sex_girl,
				shadowOf(activity.nicknameView.getCompoundDrawables()[2]).getCreatedFromResId());
	}

	@Test
	public void aReplyWithoutAProfileLeavesTheFieldsBlank() {
		UserInfoActivity activity = start(UserInfoActivity.class, new Intent().putExtra("uqid", "9999"));
		waitFor(() -> activity.findViewById(R.id.channelNoNetworkLayout).getVisibility() == View.GONE);
		assertEquals("", activity.nicknameView.getText().toString());
		// Without a profile there is no gender icon at all, not a default one.
		assertNull(activity.nicknameView.getCompoundDrawables()[2]);
	}
}
