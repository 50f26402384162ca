/*
 * Hosts two tab activities, the conference home and the personal page, in a TabHost. Two text
 * views switch the tabs through selectTab, which also marks the chosen label as selected. The
 * instance and a badge on the mine label are kept in public static fields, and onDestroy clears
 * them only while they still point at this instance.
 */
package com.evnotra.xiachengwj.nurseconference.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.HomeMeActivity;
import com.evnotra.xiachengwj.nurseconference.nurse_conference.activity.HomeNurseConferenceActivity;
import com.jauker.widget.BadgeView;

/**
 * 护理大会模式的主界面：大会（0）与我的（1）两个标签
 */
public class MainActivityNurseconference extends TabActivity implements View.OnClickListener {

    public static MainActivityNurseconference MAIN_ACTIVITY;
    public static BadgeView badgeHome;

    private TabHost mTabHost;
    private TextView tvConference;
    private TextView tvMine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MAIN_ACTIVITY = this;
        // The no-title feature must be requested before setContentView, so this comes ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_nurseconference);
        mTabHost = getTabHost();
        mTabHost.addTab(mTabHost.newTabSpec("conference").setIndicator("conference")
                .setContent(new Intent(this, HomeNurseConferenceActivity.class)));
        mTabHost.addTab(mTabHost.newTabSpec("mine").setIndicator("mine")
                .setContent(new Intent(this, HomeMeActivity.class)));
        tvConference = (TextView) findViewById(R.id.tv_tab_conference);
        tvMine = (TextView) findViewById(R.id.tv_tab_mine);
        tvConference.setOnClickListener(this);
        tvMine.setOnClickListener(this);
        badgeHome = new BadgeView(this);
        // The badge is attached to tvMine and starts hidden with empty text until something sets
        // it through badgeHome.
        badgeHome.setTargetView(tvMine);
        badgeHome.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        badgeHome.setText("");
        badgeHome.setTextSize(6);
        badgeHome.setVisibility(View.GONE);
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not from the mine label selects tab 0, the conference tab.
        selectTab(v.getId() == R.id.tv_tab_mine ? 1 : 0);
    }

    private void selectTab(int index) {
        mTabHost.setCurrentTab(index);
        tvConference.setSelected(index == 0);
        tvMine.setSelected(index == 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance's references if this older instance is
        // destroyed after the newer one was created.
        if (MAIN_ACTIVITY == this) {
            MAIN_ACTIVITY = null;
            badgeHome = null;
        }
    }
}
