/*
 * Adapts one group's GuidanceClassVideo items to grid cells, each cell showing the text returned
 * by getVideoUrlItem.
 */
package com.evnotra.xiachengwj.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.HomeCourseActivity;
import com.evnotra.xiachengwj.vo.GuidanceClassVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of one group on the course home's video tab, one grid cell each.
 */
public class VideoGridAdapter extends BaseAdapter {
    /**
     * Empty by default, so a null list gives an empty grid. A non-null list is kept by reference
     * rather than copied.
     */
    private List<GuidanceClassVideo> data = new ArrayList<>();
    private HomeCourseActivity activity;

    public VideoGridAdapter(HomeCourseActivity activity, List<GuidanceClassVideo> data) {
        this.activity = activity;
        if (data != null) this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow order rather than identify a video.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflating with the parent but without attaching applies the grid's layout params to
            // the cell, and leaves adding the cell to the grid itself.
            view = LayoutInflater.from(activity).inflate(R.layout.item_video_grid, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_video)).setText(data.get(i).getVideoUrlItem());
        return view;
    }
}
