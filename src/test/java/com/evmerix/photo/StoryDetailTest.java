/*
 * Opens story 101 and checks the header avatar, the bar texts and the web view URL, then the home,
 * phone and share buttons. The colour and pixel helpers are shared with SvcDetailTest, which uses
 * them to tell which picture an ImageView shows by its top-left pixel.
 */
package com.evmerix.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evmerix.photo.view.CallHotlineDialog;
import com.evmerix.photo.view.ShareDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StoryDetailTest extends AppTestBase {
	/** The colour the stand-in paints the named picture in. */
	static int colour(String name) {
		// Hashes the path "pic/<name>.png", keeps the low 24 bits as RGB and forces alpha to 0xff.
		// Because & binds tighter than |, the mask applies to the hash only. The alpha bits make
		// the result always nonzero.
		return 0xff000000 | ("pic/" + name + ".png").hashCode() & 0xffffff;
	}

	static int pixel(ImageView view) {
		// Returns the top-left pixel of a loaded bitmap, or 0 when no BitmapDrawable is set; 0
		// never equals a colour value, so the waits keep polling until the picture arrives.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) : 0;
	}

	@Test
	public void storyFillsTheBarsAndItsButtonsOpenShopHotlineAndShare() {
		StoryDetailActivity a = start(StoryDetailActivity.class,
				new Intent().putExtra("story_id", "101"));
		ImageView avatar = a.findViewById(R.id.img_avatar_top);
		// The avatar is shop 1001's picture h1001, loaded asynchronously, so the test polls for
		// it.
		waitFor(() -> pixel(avatar) == colour("h1001"));
		assertTrue(texts(a), texts(a).startsWith("返回\n光影工作室\n光影工作室\n主页\n电话\n分享\n"));
		// The web view loads the h5 story URL without the share=1 the share link adds.
		assertEquals(server.url() + "/h5/story?id=101", shadowOf((WebView) a.findViewById(R.id.wbv_storys)).getLastLoadedUrl());

		a.findViewById(R.id.txt_home_bottom).performClick();
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopHomeActivity2.class.getName(), shop.getComponent().getClassName());
		assertEquals("1001", shop.getStringExtra("qid"));

		a.findViewById(R.id.txt_phone).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CallHotlineDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		a.findViewById(R.id.txt_share_bottom).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
