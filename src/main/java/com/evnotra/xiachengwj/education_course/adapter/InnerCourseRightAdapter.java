/*
 * Lists the courses of the selected left-hand entry with cover, publisher avatar, name, publisher
 * name and view count. setData swaps the backing list and never stores null, but the caller still
 * has to call notifyDataSetChanged. A tap opens WebViewActivity with the course name as title and
 * a URL built from the class URL, the class id and the cached user id.
 */
package com.evnotra.xiachengwj.education_course.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.ui.view.RoundImageView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.education_course.fragment.InnerCourseBaseFragment;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.InnerCourseRightVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Right column of the inner courses: the courses of the selected left entry; a tap opens the
 * course page in a web view (class URL + class id + "/" + user id).
 */
public class InnerCourseRightAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<InnerCourseRightVO> data = new ArrayList<>();

    public InnerCourseRightAdapter(BaseActivity activity, InnerCourseBaseFragment fragment, List<InnerCourseRightVO> data) {
        this.activity = activity;
        setData(data);
    }

    public void setData(List<InnerCourseRightVO> data) {
        // Null or empty input becomes a fresh empty list, so getCount and getItem never see null.
        this.data = BaseUtil.isEmpty(data) ? new ArrayList<InnerCourseRightVO>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public InnerCourseRightVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_inner_course_right, null);
        }
        final InnerCourseRightVO vo = getItem(position);
        ImageView ivCourse = (ImageView) convertView.findViewById(R.id.iv_course);
        // The cover URL is the image prefix plus the image id. Courses without an id show
        // default_video_img instead, and this else branch also replaces a cover left on a recycled
        // row.
        if (!BaseUtil.isEmpty(vo.getImageId())) {
            ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + vo.getImageId(), ivCourse);
        } else {
            ivCourse.setImageResource(R.drawable.default_video_img);
        }
        // The avatar field goes to the loader as it is, with no image prefix, unlike the cover.
        ImageLoader.getInstance().displayImage(vo.getCreateByAvatarFileId(), (RoundImageView) convertView.findViewById(R.id.riv_publisher_img));
        ((TextView) convertView.findViewById(R.id.tv_course_name)).setText(vo.getName());
        ((TextView) convertView.findViewById(R.id.tv_publisher_name)).setText(vo.getCreateName());
        ((TextView) convertView.findViewById(R.id.tv_see_number)).setText("浏览量" + vo.getNurseReadNum());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", vo.getName());
                // The class URL is joined directly to the class id, and a slash is added only
                // before the user id. For example, a class URL ending in "/" with class id 42 and
                // user 7 gives ".../42/7".
                bundle.putString("webUrl", vo.getClassUrl() + vo.getClassId() + "/" + CommonCacheUtil.getUserId());
                bundle.putBoolean("goBackEnable", false);
                TransitionUtil.startActivity(activity, WebViewActivity.class, bundle);
            }
        });
        return convertView;
    }
}
