/*
 * Checks the story share dialog's guards and its two targets. It opens story 101, waits for the
 * dialog to exist, then changes the shadow network and the installed packages. This reaches the
 * offline toast, then the not-installed toast, and finally a timeline share whose request is read
 * from IWXAPI.lastRequest. The Weibo row is tapped twice to show that the second share posts
 * without another authorisation toast.
 */
package com.evmerix.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class ShareDialogTest extends AppTestBase {
	@Test
	public void aStorySharesToWeiboAndWeChatWhenOnlineAndInstalled() {
		// The capture fields are static, so they are reset to stop a value left by an earlier test
		// from satisfying the waits below.
		IWXAPI.lastRequest = null;
		StatusesAPI.lastStatus = null;
		StoryDetailActivity activity = start(StoryDetailActivity.class, new Intent().putExtra("story_id", "101"));
		waitFor(() -> activity.mShareDialog != null);
		activity.mTxtShareInTopBar.performClick();
		View dialog = activity.mShareDialog.getWindow().getDecorView();
		// The shared link is the server's h5 story URL with share=1; both the WeChat page URL and
		// the Weibo status end with it.
		String link = server.url() + "/h5/story?id=101&share=1";

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the real network info so it can be restored after the offline case.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		dialog.findViewById(R.id.layout_share_wx).performClick();
		assertEquals("抱歉！网络连接异常，请稍后重试！", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);
		dialog.findViewById(R.id.layout_share_wx).performClick();
		assertEquals("您的设备没有安装微信,请先安装微信", ShadowToast.getTextOfLatestToast());

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Installing a package named com.tencent.mm turns the earlier not-installed toast into a
		// real share request.
		shadowOf(activity.getPackageManager()).installPackage(weChat);
		dialog.findViewById(R.id.layout_share_wx_py).performClick();
		waitFor(() -> IWXAPI.lastRequest != null);
		SendMessageToWX.Req req = IWXAPI.lastRequest;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals(link, req.message.mediaObject.webpageUrl);
		// Title and description are joined with a bar so one assertion checks both.
		assertEquals("海边婚纱|三亚的阳光和海风。", req.message.title + "|" + req.message.description);
		assertTrue(req.message.thumbData.length > 0);

		dialog.findViewById(R.id.layout_share_sina).performClick();
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> StatusesAPI.lastStatus != null);
		assertEquals("三亚的阳光和海风。" + link, StatusesAPI.lastStatus);
		assertEquals(90, StatusesAPI.lastPicture.getWidth());
		// Runs pending main-looper work so the toast count taken next includes every toast from
		// the first share.
		idle(0);
		int toasts = ShadowToast.shownToastCount();
		StatusesAPI.lastStatus = null;
		dialog.findViewById(R.id.layout_share_sina).performClick();
		waitFor(() -> StatusesAPI.lastStatus != null);
		// Exactly one new toast, the success toast, appears on the second share; an authorisation
		// toast as well would make the count two higher.
		assertEquals("the saved token skips authorisation", toasts + 1, ShadowToast.shownToastCount());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
