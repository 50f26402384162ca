/*
 * Builds the video home list for HomeCourseActivity from VideoTitleOrSlideVO rows of two kinds,
 * picked by layoutType. Type 0 is a slideshow row sized to the screen width but hidden. Type 1 is
 * a titled section with a grid of videos and a button that opens SerchVideoByTypeActivity. Size is
 * worked out once in the constructor, and the grid adapter is rebuilt on each bind.
 */
package com.evnotra.xiachengwj.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.ui.view.MyGridView;
import com.evnotra.nurse.ui.view.SlideShowView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.HomeCourseActivity;
import com.evnotra.xiachengwj.activity.SerchVideoByTypeActivity;
import com.evnotra.xiachengwj.vo.GuidanceClassVideo;
import com.evnotra.xiachengwj.vo.VideoTitleOrSlideVO;

import java.util.ArrayList;
import java.util.List;

public class HomeCourseVideoFragmentAdapter extends BaseAdapter {
    private List<VideoTitleOrSlideVO> data = new ArrayList<>();
    private HomeCourseActivity activity;
    private int itemWidth;
    private int itemHeight;

    public HomeCourseVideoFragmentAdapter(HomeCourseActivity activity, List<VideoTitleOrSlideVO> data) {
        this.activity = activity;
        if (data != null) this.data = data;
        itemWidth = BaseUtil.getScreenWidth(activity);
        // The height keeps a 635:220 ratio, and multiplying before dividing keeps integer
        // precision; a width of 1080 gives 237600 / 635 = 374.
        itemHeight = (itemWidth * 220) / 635;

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
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Types must be 0 or 1 to fit the two view types declared below, and recycling by type
        // means a reused view has the holder fields for its own layout.
        return data.get(position).getLayoutType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final VideoTitleOrSlideVO vo = data.get(i);
        ViewHolder tag = null;

        if (view == null) {
            tag = new ViewHolder();

            if (vo.getLayoutType() == 0) {//幻灯片
                view = LayoutInflater.from(activity).inflate(R.layout.item_course_slide_show, null);
                view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                tag.slide_show_view = (SlideShowView) view.findViewById(R.id.slide_show_view);
                // The slideshow row is inflated at full size but hidden, and nothing is bound to
                // it later.
                view.setVisibility(View.GONE);
            } else if (vo.getLayoutType() == 1) {//视频列表
                view = LayoutInflater.from(activity).inflate(R.layout.item_course_grid, null);
                tag.latest_new_video_btn = (TextView) view.findViewById(R.id.latest_new_video_btn);
                tag.video_grid = (MyGridView) view.findViewById(R.id.video_grid);
            }
            view.setTag(tag);
        } else {
            tag = (ViewHolder) view.getTag();
        }

        if (vo.getLayoutType() == 0) {//幻灯片

        } else if (vo.getLayoutType() == 1) {//视频列表
            // A new grid adapter is made on every bind, so a recycled row always shows the grid
            // data of its current item.
            VideoGridAdapter adapter = new VideoGridAdapter(activity, vo.getVideoGridData());
            tag.video_grid.setAdapter(adapter);
            tag.video_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Bundle bundle = new Bundle();
                    // Grid position i indexes this row's grid data, and its elements must be
                    // GuidanceClassVideo for this cast.
                    bundle.putString("path", ((GuidanceClassVideo) vo.getVideoGridData().get(i)).getVideoUrlItem());
                }
            });
            tag.latest_new_video_btn.setText(vo.getName());
            tag.latest_new_video_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button opens the search screen with no extras, whatever section it sits
                    // in.
                    TransitionUtil.startActivity(activity, SerchVideoByTypeActivity.class);
                }
            });
        }
        return view;
    }

    class ViewHolder {
        TextView latest_new_video_btn;//最新视频按钮
        MyGridView video_grid;
        SlideShowView slide_show_view;
    }
}
