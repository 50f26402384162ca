/*
 * Feeds public course search results into the list rows of SearchCoursePageActivity and opens a
 * course's detail screen when a row is tapped. Rows come from the adapter's own list, which the
 * constructor and addData fill. getView inflates a row view once, keeps its child views in a
 * ViewHolder stored as the view's tag, and rebinds them for the result at the given position.
 * addData only appends, so the caller must call notifyDataSetChanged before the new rows appear.
 */
package com.evnotra.xiachengwj.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.train.PublicCourseSerarchRespDTO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.SearchCoursePageActivity;
import com.evnotra.xiachengwj.education_course.activity.EducationCourseLibDetailActivity;
import com.evnotra.xiachengwj.utils.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchEducationCourseLibAdapter extends BaseAdapter {

    private SearchCoursePageActivity activity;
    /**
     * The adapter owns this list and copies elements into it, so later additions to or removals
     * from the caller's list do not change the rows.
     */
    private List<PublicCourseSerarchRespDTO> data = new ArrayList<>();
    /**
     * Built once and shared by every row: the default video image shows while loading, for an
     * empty URI and on failure, and images are cached on disk but not in memory.
     */
    private final DisplayImageOptions options;

    public SearchEducationCourseLibAdapter(SearchCoursePageActivity activity, List<PublicCourseSerarchRespDTO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) this.data.addAll(data);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_video_img).showImageForEmptyUri(R.drawable.default_video_img)
                .showImageOnFail(R.drawable.default_video_img)
                .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
    }

    public void addData(List<PublicCourseSerarchRespDTO> data) {
        if (!BaseUtil.isEmpty(data)) this.data.addAll(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final PublicCourseSerarchRespDTO vo = data.get(i);
        ViewHolder holder;
        // Only a new row view is inflated and looked up. A recycled view reuses the holder from
        // its tag, so every field below must be set on each call, or the previous row's values
        // stay.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_edu_course, null);
            holder.rlCourse = (RelativeLayout) view.findViewById(R.id.rl_course);
            holder.ivCourse = (ImageView) view.findViewById(R.id.iv_course);
            holder.ivPublisherIcon = (ImageView) view.findViewById(R.id.iv_publisher_icon);
            holder.tvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
            holder.tvPublisherName = (TextView) view.findViewById(R.id.tv_publisher_name);
            holder.tvSeeSum = (TextView) view.findViewById(R.id.tv_see_sum);
            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();
        holder.tvCourseName.setText(vo.getName());
        // Upload type 1 shows the creator's name with the person icon. Any other value shows the
        // hospital name with the hospital icon.
        if(vo.getUploadType() == 1) {
            holder.tvPublisherName.setText(vo.getCreateName());
            holder.ivPublisherIcon.setBackgroundResource(R.drawable.icon_people);
        } else {
            holder.tvPublisherName.setText(vo.getHospitalName());
            holder.ivPublisherIcon.setBackgroundResource(R.drawable.icon_hospital);
        }
        // For 120 reads and 3 hospitals the text is 浏览量120     3家医院已使用, with five spaces between
        // the two parts.
        holder.tvSeeSum.setText("浏览量" + vo.getNurseReadNum() + "     " + vo.getCourseUseHospitalNum() + "家医院已使用");
        // The cover URL is Constants.GET_IMAGE_PREFIX followed by the book image value.
        ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + vo.getBookImage(), holder.ivCourse, options);
        // The listener is replaced on every bind, so a tap on a recycled row uses the result the
        // row shows now. It passes classId, version and uploadType to the detail screen.
        holder.rlCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putLong("classId", vo.getClassId());
                bundle.putLong("version", vo.getVersion());
                bundle.putInt("uploadType", vo.getUploadType());
                TransitionUtil.startActivity(activity, EducationCourseLibDetailActivity.class, bundle);
            }
        });
        return view;
    }

    class ViewHolder {
        RelativeLayout rlCourse;
        ImageView ivCourse;
        ImageView ivPublisherIcon;
        TextView tvCourseName;
        TextView tvPublisherName;
        TextView tvSeeSum;
    }
}
