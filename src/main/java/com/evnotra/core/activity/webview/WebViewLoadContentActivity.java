/*
 * Lets the parent build the web screen, then shows the HTML from the content extra in place of a
 * URL.
 */
package com.evnotra.core.activity.webview;

import android.os.Bundle;

import com.evnotra.core.R;
import com.tencent.smtt.sdk.WebView;

/**
 * A web view screen that shows HTML it is given (extras title, content) instead of loading a URL.
 */
public class WebViewLoadContentActivity extends WebViewActivity {

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        super.setUpUI(savedInstanceState);
        WebView webView = findViewById(R.id.wv_preview_web);
        // With a null base URL, relative links and image paths in the HTML have no page to resolve
        // against.
        webView.loadDataWithBaseURL(null, getBundle().getString("content", ""), "text/html", "utf-8", null);
    }
}
