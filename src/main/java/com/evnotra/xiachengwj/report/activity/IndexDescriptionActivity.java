/*
 * Shows the indicator description screen with the title bar hidden, revealing one of two scroll
 * views: the nurse text for user type 3 and the manager text for any other type.
 */
package com.evnotra.xiachengwj.report.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.xiachengwj.R;

/**
 * 指标说明
 */
public class IndexDescriptionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * After initViews, exactly one of these is visible.
     */
    private ScrollView scrollManager, scrollNurse;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_index_description, null);
        setContentView(rootView);
        setTitleVisibility(View.GONE);

        initViews();
    }

    private void initViews() {
        scrollManager = (ScrollView) findViewById(R.id.scroll_manager);
        scrollNurse = (ScrollView) findViewById(R.id.scroll_nurse);

        // The type is read from the cached user each time the screen is built.
        if (CommonCacheUtil.getUserInfo().getUserTypeId() == 3){
            scrollManager.setVisibility(View.GONE);
            scrollNurse.setVisibility(View.VISIBLE);
        }else {
            scrollManager.setVisibility(View.VISIBLE);
            scrollNurse.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
