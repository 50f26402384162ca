/*
 * Shows the app's about screen: a version label, the website line, and rows that open the
 * disclaimer screen, open the official site in an in-app web view, or start the phone dialer.
 * setUpUI inflates the layout, binds the views and registers this activity as the click listener.
 * It then fills the version label and finally calls AnnotationScanner.inject. onClick routes each
 * tap by the view's id.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.xiachengwj.NurseApplicationContext;
import com.evnotra.xiachengwj.R;

@ActionLog(currentId = "30801")
public class AboutQuanquanActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_1;
    private RelativeLayout ll_2;
    private RelativeLayout ll_3;
    private String versionName;
    private TextView callService;
    private TextView tvAppUrl;
    private TextView tv_versionName;

    @Override
    public void setUpUI(Bundle arg0) {
        View v = getLayoutInflater().inflate(R.layout.activity_about_quanquan, null);
        setContentView(v);
        setTitle(getResources().getString(R.string.about_app));
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        tvAppUrl = (TextView) findViewById(R.id.tv_app_url);
        // Builds the website line from two string resources, joined by " : ".
        tvAppUrl.setText(getResources().getString(R.string.app_web) + " : " + getResources().getString(R.string.app_url));
        ll_2 = (RelativeLayout) findViewById(R.id.ll_2);//免责声明
        ll_3 = (RelativeLayout) findViewById(R.id.ll_3);//官网
        callService = (TextView) findViewById(R.id.call_service);//拨打客服电话
        tv_versionName = (TextView) findViewById(R.id.tv_versionName);
        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        ll_3.setOnClickListener(this);
        callService.setOnClickListener(this);
        initView();
        AnnotationScanner.inject(this);
    }

    private void initView() {
        // Prefixes "V" to the text returned by CommonUtil.getVersionName, so "1.2.0" is shown as
        // "V1.2.0".
        tv_versionName.setText("V" + CommonUtil.getVersionName(NurseApplicationContext.getContext(), StaticHolder.getSupport().getVersionName()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_2:
                TransitionUtil.startActivity(AboutQuanquanActivity.this, DisclaimerActivity.class);
                break;
            case R.id.ll_3:
                // Passes the site URL under "webUrl", and a title made of the app name plus "官网"
                // under "title", to WebViewActivity.
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", getResources().getString(R.string.app_url));
                bundle.putString("title", getResources().getString(R.string.app_name) + "官网");
                TransitionUtil.startActivity(AboutQuanquanActivity.this, WebViewActivity.class, bundle);
                break;
            case R.id.call_service:
                // ACTION_DIAL only opens the dialer with the number filled in, taken from the
                // call_service label's own text. That text must therefore be a dialable number,
                // and no call is placed without the user.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + callService.getText()));
                startActivity(intent);
                break;
        }
    }
}
