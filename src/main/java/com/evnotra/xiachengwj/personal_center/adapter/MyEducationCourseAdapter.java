/*
 * Binds the user's education courses into rows showing name, creation time and a cover image, and
 * sends a row tap to one of two detail screens. getView reuses row views through a ViewHolder
 * stored as the view tag, then rebinds text, image and click listener from the course at that
 * position. The adapter keeps the caller's list reference, so changes made to that list appear
 * after notifyDataSetChanged.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.HospitalCourseDetailActivity;
import com.evnotra.xiachengwj.personal_center.activity.MyCourseDetailActivity;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.vo_course.MyCourseListInfoRespDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyEducationCourseAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor always overwrites this with the caller's list, which must be non-null
     * because getCount calls size on it.
     */
    private List<MyCourseListInfoRespDTO> list = new ArrayList<MyCourseListInfoRespDTO>();
    /**
     * The default video picture is shown while loading, for an empty URI and on failure; images
     * are cached on disk but not in memory.
     */
    private final DisplayImageOptions options;

    public MyEducationCourseAdapter(Context context, List<MyCourseListInfoRespDTO> list) {
        this.context = context;
        this.list = list;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_video_img)
                .showImageForEmptyUri(R.drawable.default_video_img)
                .showImageOnFail(R.drawable.default_video_img)
                .cacheInMemory(false).cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the course classId, so two rows for the same class share an id.
        return list.get(position).getClassId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyCourseListInfoRespDTO bean = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_education_course, null);
            holder.rlCourse = (RelativeLayout) convertView.findViewById(R.id.rl_course);
            holder.ivCourse = (ImageView) convertView.findViewById(R.id.iv_course);
            holder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.tvCreateTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvCourseName.setText(bean.getName());
        holder.tvCreateTime.setText(DateUtil.date2TimeStr(bean.getCreateTime()));
        // The image URL is GET_IMAGE_PREFIX followed by the imageId; an empty or failed load shows
        // default_video_img.
        ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + bean.getImageId(), holder.ivCourse, options);

        // The listener is set on every bind, not only at inflation, so a recycled row opens the
        // course now bound to it rather than the one it first showed.
        holder.rlCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a hospitalReview of exactly "PASSED" opens the web-based hospital detail,
                // and any other value opens the user's own course detail; the value is
                // dereferenced, so it must be non-null.
                if (bean.getHospitalReview().equals("PASSED")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(bean.getClassId()));
                    bundle.putString("title", bean.getName());
                    // The page URL is classUrl, then classId, a slash and the cached user id; with
                    // classUrl "base/", classId 12 and user 7 it becomes "base/12/7".
                    bundle.putString("webUrl", bean.getClassUrl() + bean.getClassId() + "/" + CommonCacheUtil.getUserId());
                    TransitionUtil.startActivity(context, HospitalCourseDetailActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    // The other screen is keyed by the long classVersionId rather than by classId.
                    bundle.putLong("classVersionId", bean.getClassVersionId());
                    TransitionUtil.startActivity(context, MyCourseDetailActivity.class, bundle);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the four row views found once at inflation, so rebinding a recycled row skips
     * findViewById.
     */
    private class ViewHolder {
        RelativeLayout rlCourse;
        ImageView ivCourse;
        TextView tvCourseName;
        TextView tvCreateTime;
    }
}
