package com.evnotra.care.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.evnotra.care.R;
import com.evnotra.care.activity.InpatientAreaActivity;
import com.evnotra.care.utils.CareCacheUtil;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * 病区首页列表项的Fragment基类：宿主 InpatientAreaActivity，块状/列表两种显示
 */
public abstract class PatientBaseFragment extends Fragment {

    protected View rootView;
    protected InpatientAreaActivity activity;
    protected PullToRefreshGridView gridView;
    protected XListView xListView;
    public View selectBedsBg;

    public static final String BLOCK = "BLOCK";
    public static final String LINE = "LINE";
    public String LINE_OR_BLOCK = BLOCK;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (InpatientAreaActivity) context;
    }

    public abstract void switchBlockOrLine();

    public abstract void selectOrCancel();

    /** 设置缺省的状态 */
    public abstract void clearPageStatus();

    public abstract void refreshImmediately();

    /** 切换列表/块状：图标显示下次切换到的样式，保存选择后由子类重绘 */
    public void clickSwitchBlockOrLine() {
        ImageView switcher = activity.getLineBlockSwitcher();
        if (switcher == null) {
            return;
        }
        boolean toLine = !LINE.equals(LINE_OR_BLOCK);
        switcher.setImageResource(toLine ? R.drawable.ic_block : R.drawable.ic_line);
        LINE_OR_BLOCK = toLine ? LINE : BLOCK;
        CareCacheUtil.saveHomePatientIsLine(toLine);
        switchBlockOrLine();
    }
}
