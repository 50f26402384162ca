package com.evnotra.xiachengwj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.xiachengwj.activity.HomeCourseActivity;

/**
 * A page of HomeCourseActivity: shows the view the activity inflated for it and fills it once from
 * the activity's main view data.
 */
public abstract class HomeCourseBaseFragment extends Fragment {

    protected View rootView;

    protected HomeCourseActivity activity;

    public HomeCourseBaseFragment() {
    }

    public HomeCourseBaseFragment(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Made again by the system without the activity's view: the page is dropped, and the activity
        // builds its pages anew when its main view data comes.
        if (rootView == null) {
            getFragmentManager().beginTransaction().remove(this).commit();
            return null;
        }
        if (activity == null) {
            activity = (HomeCourseActivity) getActivity();
            initView();
        }
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    protected abstract void initView();
}
