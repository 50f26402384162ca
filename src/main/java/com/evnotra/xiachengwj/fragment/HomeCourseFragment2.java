package com.evnotra.xiachengwj.fragment;

import android.view.View;
import android.widget.ListView;

import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.HomeCourseCompoundAdapter;
import com.evnotra.xiachengwj.vo.GuidanceClass;

import java.util.List;

/**
 * One course category of the course home: the classes under the category whose id it was built
 * with, from the main view's category list (none when no category has that id).
 */
public class HomeCourseFragment2 extends HomeCourseBaseFragment {

    private long categoryId;

    public HomeCourseFragment2() {
    }

    public HomeCourseFragment2(View rootView, long categoryId) {
        super(rootView);
        this.categoryId = categoryId;
    }

    @Override
    protected void initView() {
        List<GuidanceClass> classes = null;
        List<GuidanceClass> categories = activity.getMainViewVO().getCategoryClassList();
        if (categories != null) {
            for (GuidanceClass category : categories) {
                if (category.getId() == categoryId) {
                    classes = category.getChildGuidances();
                }
            }
        }
        ListView listView = (ListView) rootView.findViewById(R.id.lv_home_course);
        listView.setAdapter(new HomeCourseCompoundAdapter(activity, classes));
    }
}
