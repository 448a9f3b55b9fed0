/*
 * Switches WebViewActivity's views around page loads. The web view is hidden when a page starts
 * and shown again when it finishes. The activity's status views are hidden on finish, on a load
 * error and on an SSL error.
 */
package com.evmerix.photo;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebClient extends WebViewClient {
    final WebViewActivity activity;

    WebClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.webView.setVisibility(View.VISIBLE);
        activity.hideStatusViews();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Kept hidden while loading; only onPageFinished makes the page visible again.
        activity.webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.hideStatusViews();
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The superclass default cancels the load for an SSL error.
        super.onReceivedSslError(view, handler, error);
        activity.hideStatusViews();
    }
}
