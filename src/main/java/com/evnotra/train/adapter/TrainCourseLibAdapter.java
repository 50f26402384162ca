/*
 * A list adapter that shows one course per item in a caller's list, with name, cover image,
 * publisher, view count and number of hospitals using it. The publisher name and avatar come from
 * the creator, the hospital or the expert fields, picked by uploadType 1, 2 or 3. Images load
 * through the Universal Image Loader singleton using one of two display presets. Tapping a row
 * opens TrainCourseBuyActivity, with classType 5 for expert uploads and classType 4 plus the
 * course version otherwise.
 */
package com.evnotra.train.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.train.PublicCourseSerarchRespDTO;
import com.evnotra.nurse.ui.view.RoundImageView;
import com.evnotra.train.R;
import com.evnotra.train.activity.TrainCourseBuyActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TrainCourseLibAdapter extends BaseAdapter {
    private BaseActivity activity;
    /**
     * The caller's list itself is kept, since the constructor assigns the reference; a null list
     * fails at getCount.
     */
    private List<PublicCourseSerarchRespDTO> data = new ArrayList<>();
    private final DisplayImageOptions options;
    private final DisplayImageOptions options2;

    public TrainCourseLibAdapter(BaseActivity activity, List<PublicCourseSerarchRespDTO> data) {
        super();
        this.activity = activity;
        this.data = data;

        // Cover preset: the default video image while loading, for an empty URI and on failure,
        // cached on disk only and rotated by EXIF data.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_video_img)
                .showImageForEmptyUri(R.drawable.default_video_img).showImageOnFail(R.drawable.default_video_img)
                .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
        // Avatar preset: the same rules with the people icon as placeholder.
        options2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_people)
                .showImageForEmptyUri(R.drawable.icon_people).showImageOnFail(R.drawable.icon_people)
                .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        final PublicCourseSerarchRespDTO vo = data.get(i);
        ViewHolder holder;
        // Inflates and looks up the views once per new row, keeping them in a ViewHolder tag for
        // reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.train_item_edu_course, null);
            holder.rlCourse = (RelativeLayout) view.findViewById(R.id.rl_course);
            holder.ivCourse = (ImageView) view.findViewById(R.id.iv_course);
            holder.ivFreeFlag = (ImageView) view.findViewById(R.id.iv_free_flag);
            holder.tvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
            holder.tvPublisherName = (TextView) view.findViewById(R.id.tv_publisher_name);
            holder.ivPublisherIcon = (RoundImageView) view.findViewById(R.id.iv_publisher_icon);
            holder.tvSeeSum = (TextView) view.findViewById(R.id.tv_see_sum);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvCourseName.setText(vo.getName());
        // uploadType 1 uses the creator's name and avatar; values other than 1, 2 or 3 set neither
        // the publisher name nor the avatar.
        if (vo.getUploadType() == 1) {
            holder.tvPublisherName.setText(vo.getCreateName());
            ImageLoader.getInstance().displayImage(vo.getCreateAvatarFileId(), holder.ivPublisherIcon, options2);
        } else if (vo.getUploadType() == 2) {
            //医院
            holder.tvPublisherName.setText(vo.getHospitalName());
            ImageLoader.getInstance().displayImage(vo.getHospitalAvatarFileId(), holder.ivPublisherIcon, options2);
        } else if (vo.getUploadType() == 3) {
            //专家
            holder.tvPublisherName.setText(vo.getNurseTrainExpertName());
            ImageLoader.getInstance().displayImage(vo.getNurseTrainExpertAvatarFileId(), holder.ivPublisherIcon, options2);
        }
        // Shows the view count, then after a fixed run of spaces, how many hospitals use the
        // course.
        holder.tvSeeSum.setText("浏览量" + vo.getNurseReadNum() + "     " + vo.getCourseUseNum() + "家医院已使用");

        // Free flag shows only for a price of 0 or below; both branches set visibility because
        // recycled rows keep their last state.
        if (vo.getPriceNormal() > 0) {
            holder.ivFreeFlag.setVisibility(View.GONE);
        } else {
            holder.ivFreeFlag.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(vo.getBookImage(), holder.ivCourse, options);

        // Set again on every bind so a recycled row opens the course it now shows.
        holder.rlCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expert courses open with classType 5 and the course id only; every other
                // uploadType opens with classType 4, the course id and its version id.
                if (vo.getUploadType() == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("courseId", vo.getClassId());
                    bundle.putInt("classType", 5);
                    TransitionUtil.startActivity(activity, TrainCourseBuyActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("classType", 4);
                    bundle.putLong("courseId", vo.getClassId());
                    bundle.putLong("courseVersion", vo.getClassVersionId());
                    TransitionUtil.startActivity(activity, TrainCourseBuyActivity.class, bundle);
                }
            }
        });

        return view;
    }

    /**
     * Views of one row, found once at inflation and reused while the row is recycled.
     */
    class ViewHolder {
        RelativeLayout rlCourse;
        ImageView ivCourse;
        ImageView ivFreeFlag;
        TextView tvCourseName;
        TextView tvPublisherName;
        RoundImageView ivPublisherIcon;
        TextView tvSeeSum;
    }
}
