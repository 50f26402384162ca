/*
 * Abstract base for the patient-list fragments hosted by InpatientAreaActivity, which shows
 * patients either as blocks or as a line list. The host is captured on attach, and
 * clickSwitchBlockOrLine flips the shared LINE_OR_BLOCK mode, updates the host's switcher icon,
 * saves the choice and then asks the subclass to redraw through switchBlockOrLine. Subclasses
 * supply selection, reset and refresh behaviour.
 */
package com.evnotra.care.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.care.R;
import com.evnotra.care.activity.InpatientAreaActivity;
import com.evnotra.care.utils.CareCacheUtil;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * 类的作用: 首页列表项的Fragment基类
 */
public abstract class PatientBaseFragment extends Fragment {

    protected View rootView;
    protected InpatientAreaActivity activity;
    protected PullToRefreshGridView gridView;
    protected GridView rightNavGrid;
    public View selectBedsBg;
    protected XListView xListView;

    public static final String BLOCK = "BLOCK";    //块
    public static final String LINE = "LINE";    //列表
    /**
     * Starts as BLOCK and only ever holds BLOCK or LINE; it is compared with equals, not by
     * reference.
     */
    public String LINE_OR_BLOCK = BLOCK;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract void switchBlockOrLine();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity; activity stays
        // null until attach, so clickSwitchBlockOrLine needs an attached fragment.
        this.activity = (InpatientAreaActivity) context;
    }

    public abstract void selectOrCancel();

    /**
     * 设置缺省的状态
     */
    public abstract void clearPageStatus();



    public void clickSwitchBlockOrLine() {
        ImageView lineBlockSwitcher = activity.getLineBlockSwitcher();
        // Without a switcher in the host nothing happens: the mode is not flipped, not saved, and
        // the subclass is not told.
        if (lineBlockSwitcher != null) {
            if (LINE_OR_BLOCK.equals(LINE)) {
                lineBlockSwitcher.setImageResource(R.drawable.ic_line);
                LINE_OR_BLOCK = BLOCK;
                // The saved flag mirrors the new mode: false when moving to BLOCK, true when
                // moving to LINE.
                CareCacheUtil.saveHomePatientIsLine(false);
            } else {
                lineBlockSwitcher.setImageResource(R.drawable.ic_block);
                LINE_OR_BLOCK = LINE;
                CareCacheUtil.saveHomePatientIsLine(true);
            }
            // Runs after the field is updated, so the subclass sees the new mode.
            switchBlockOrLine();
        }
    }

    public abstract void refreshImmediately();

}
