/*
 * Helpers used by the web screens: one configures the settings, getImgStr lists a page's pictures,
 * the clients decide how links load, and getJavaScriptInterface builds the object that page
 * scripts call. The picture list from getImgStr is what openImage pages through. saveCoordinate
 * writes into the static CURRENT_KV, which holds a single position for the whole process.
 */
package com.evnotra.core.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.evnotra.core.activity.ImageGalleryActivity;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.vo.KeyValueVO;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared set-up of the course and article web views: settings, the page client, the pictures of a
 * page and the "dealJsListner" object its scripts call (picture preview, scroll position, phone).
 */
public class WebViewUtil {

    /** the last scroll position a page reported: key of the page, offset */
    public static KeyValueVO CURRENT_KV = new KeyValueVO();

    public static void initWebSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Scripts must be enabled for the page to call the interface object.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        // Together with overview mode, this lays a page out at its declared width and zooms out so
        // it fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /** the src of every img tag of the html, in order */
    public static List<String> getImgStr(String html) {
        List<String> pics = new ArrayList<>();
        // Each match starts at "<img", so at most one address is taken per tag: the first quoted
        // attribute whose name ends in src. For <IMG data-src="a.png" src="b.png"> that is
        // "a.png"; an unquoted src is skipped.
        Matcher img = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE).matcher(html);
        while (img.find()) {
            pics.add(img.group(1));
        }
        return pics;
    }

    /** keeps links inside the web view */
    public static WebViewClient getWebViewClicent() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                // Returning true after loading the URL here keeps every link, whatever its scheme,
                // inside this view.
                return true;
            }
        };
    }

    /** as above, with the screen's loading state while a page loads */
    public static WebViewClient getWebViewClicent(final BaseActivity activity) {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Runs again for each redirect or followed link, and the dialog is dismissed when
                // that page finishes.
                activity.showLoading("");
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                activity.dismissProgressDialog();
                super.onPageFinished(webView, url);
            }
        };
    }

    public static Object getJavaScriptInterface(final Activity activity, final List<String> pics, final String key) {
        return new Object() {
            /** shows the page's pictures from the one tapped */
            @JavascriptInterface
            public void openImage(String url) {
                ArrayList<String> list = new ArrayList<>();
                if (pics != null) {
                    list.addAll(pics);
                }
                // Adding a missing url keeps indexOf from returning -1: pics [a, b] and a tap on c
                // give [a, b, c] and position 2.
                if (!list.contains(url)) {
                    list.add(url);
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("picsList", list);
                bundle.putInt("position", list.indexOf(url));
                TransitionUtil.startActivity(activity, ImageGalleryActivity.class, bundle);
            }

            /** the page's scroll offset, kept under the page's key */
            @JavascriptInterface
            public void saveCoordinate(String offsetTop) {
                KeyValueVO kv = new KeyValueVO();
                kv.setKey(key);
                kv.setValue(offsetTop);
                // A new object replaces the old one, so a reference taken earlier keeps the
                // earlier value; only the last page to report is kept.
                CURRENT_KV = kv;
            }

            @JavascriptInterface
            public void callTel(String tel) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
            }
        };
    }
}
