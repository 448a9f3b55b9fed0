/*
 * Starts WebViewActivity twice through the base class's start helper and checks the title bar
 * text, the right-hand share button, the loading and no-network layouts, and the URL that
 * Robolectric's WebView shadow last loaded. The first start passes a from extra of 2. The second
 * start passes only a URL ending in /about.
 */
package com.evmerix.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WebViewActivityTest extends AppTestBase {
	@Test
	public void theUrlLoadsUnderTheTitleOfItsFromAndTypeTwoShares() {
		String url = server.url() + "/h5/invite";
		WebViewActivity invite = start(WebViewActivity.class, new Intent().putExtra("url", url).putExtra("from", 2));
		assertEquals("邀请", ((TextView) invite.findViewById(R.id.title_bar_mid)).getText().toString());
		assertEquals(url, shadowOf(invite.webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, invite.findViewById(R.id.network_loading_layout).getVisibility());
		// Robolectric's WebView records loadUrl without loading anything, so the test calls the
		// client's start and finish callbacks itself, in the order a real load would make them.
		shadowOf(invite.webView).getWebViewClient().onPageStarted(invite.webView, url, null);
		shadowOf(invite.webView).getWebViewClient().onPageFinished(invite.webView, url);
		assertEquals(View.VISIBLE, invite.webView.getVisibility());
		assertEquals(View.GONE, invite.findViewById(R.id.channelNoNetworkLayout).getVisibility());
		TextView share = (TextView) invite.findViewById(R.id.title_bar_right);
		assertEquals("分享", share.getText().toString());
		share.performClick();
		assertSame(invite.shareDialog, ShadowDialog.getLatestDialog());
		assertTrue(invite.shareDialog.isShowing());

		// Without a from extra and with a URL ending in /about, the test expects the about title
		// and a hidden right-hand layout, so no share is offered.
		WebViewActivity about = start(WebViewActivity.class, new Intent().putExtra("url", url + "/about"));
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.title_bar_mid)).getText().toString());
		assertEquals(View.GONE, about.findViewById(R.id.title_bar_right_layout).getVisibility());
		assertEquals(url + "/about", shadowOf((WebView) about.findViewById(R.id.web)).getLastLoadedUrl());
	}
}
