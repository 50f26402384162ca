package com.evnotra.xiachengwj.fragment;

import android.view.View;
import android.widget.ListView;

import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.HomeCourseVideoFragmentAdapter;

/**
 * 视频宣教: the video groups of the course home's main view, each a titled grid of videos.
 */
public class HomeCourseFragment1 extends HomeCourseBaseFragment {

    public HomeCourseFragment1() {
    }

    public HomeCourseFragment1(View rootView) {
        super(rootView);
    }

    @Override
    protected void initView() {
        ListView listView = (ListView) rootView.findViewById(R.id.lv_home_course);
        listView.setAdapter(new HomeCourseVideoFragmentAdapter(activity, activity.getMainViewVO().getVideoClassList()));
    }
}
