/*
 * Reuses the parent web screen and only adds a share button, whose payload is built when the
 * button is tapped.
 */
package com.evnotra.core.activity.webview;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

/**
 * A web page (extras webUrl, title, imageUrl) with a share button in the title bar that shares the
 * page itself.
 */
public class WebViewShareActivity extends WebViewActivity {

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        super.setUpUI(savedInstanceState);
        final String imageUrl = getBundle().getString("imageUrl", "");
        getRightShareButton().setVisibility(View.VISIBLE);
        getRightShareButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject data = new JSONObject();
                data.put("title", title);
                data.put("content", title);
                data.put("url", webUrl);
                data.put("image", imageUrl);
                JSONObject model = new JSONObject();
                model.put("data", data);
                shareWeb(model.toJSONString());
            }
        });
    }
}
