/*
 * Pages a fixed list of views into a ViewPager. Each position adds the view at that index to the
 * container and returns that same view as the page key, so isViewFromObject compares by identity
 * and destroyItem removes the view again.
 */
package com.evnotra.xiachengwj.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 引导页的页面适配器：每页一个给定的视图
 */
public class ViewPagerAdapter2 extends PagerAdapter {

    private ArrayList<View> views;

    public ViewPagerAdapter2(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
