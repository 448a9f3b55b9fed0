package com.evmerix.photo;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class StoryDetailActivity$2 extends WebViewClient {
	final StoryDetailActivity activity;

	StoryDetailActivity$2(StoryDetailActivity host) {
		super();
		activity = host;
	}

	@Override
	public final void onPageFinished(WebView webview, String s) {
		super.onPageFinished(webview, s);
		// Status views are hidden only once the page has rendered, not when the request returns.
		activity.hideStatusViews();
	}
}
