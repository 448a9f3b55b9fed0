/*
 * Shows one web page whose address and title come from the intent. "url" is loaded, and the int
 * "from", defaulting to 0, picks a fixed title. Type 2 also adds a share button backed by a
 * ShareDialog, which receives forwarded activity results. onCreate configures the WebView and
 * gives it a WebClient before loadContent shows the loading view and starts the load.
 */
package com.evmerix.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evmerix.photo.view.ShareDialog;

public class WebViewActivity extends NetWokUnReachableActivity {

    /**
     * Package-visible so WebClient can change its visibility.
     */
    WebView webView;

    private int pageType;
    private String url;

    // 分享
    ShareDialog shareDialog;

    /**
     * This loads the page. onCreate calls it only after webView is configured.
     */
    @Override
    public final void loadContent() {
        showLoading();
        webView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // shareDialog exists only for page type 2, hence the null check.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            pageType = intent.getIntExtra("from", 0);
        }
        setContentView(R.layout.activity_webview);

        // Values outside 0 to 4 set no title. Only case 2 creates shareDialog and the right
        // button.
        switch (pageType) {
            case 0:
                setTitleText("关于我们");
                break;
            case 1:
                setTitleText("投票有奖");
                break;
            case 2:
                setTitleText("邀请");
                setRightButtonText("分享");
                setRightButtonBackground();
                // 分享WEBVIEW
                shareDialog = new ShareDialog(this);
                shareDialog.setDescription("光影是推荐独立摄影师的APP，欢迎NB的摄影师免费入驻");
                shareDialog.setImagePath("http://img.example/t01f5fa1e4b17b0dd4a.png");
                shareDialog.setTitle("推荐你报名「光影」摄影师，开工作室当老板");
                shareDialog.setUrl(url);
                setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap while the dialog is already showing does nothing.
                        if (!shareDialog.isShowing()) {
                            shareDialog.show();
                        }
                    }
                });
                break;
            case 3:
                setTitleText("入驻使用协议");
                break;
            case 4:
                setTitleText("保障和交易规则");
                break;
        }

        webView = (WebView) findViewById(R.id.web);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // Cache, history and form data are cleared each time the activity is created, before the
        // first load.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.setBackgroundColor(0xffffffff);
        webView.setWebViewClient(new WebClient(this));

        loadContent();
    }

}
