/*
 * Fills a list of course rows from a caller-supplied list of course search results, one inflated
 * row per entry. Each row shows the course name, a publisher name and avatar picked by the entry's
 * upload type, view and hospital-use counts, a free badge, and a cover image loaded through the
 * shared ImageLoader. Tapping a row opens TrainCourseBuyActivity with extras that also depend on
 * the upload type.
 */
package com.evnotra.xiachengwj.training.adapter;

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
import com.evnotra.train.activity.TrainCourseBuyActivity;
import com.evnotra.xiachengwj.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 教学课程库Adapter
 */
public class TrainCourseLibAdapter extends BaseAdapter {

    private BaseActivity activity;
    /**
     * Cover image settings: the video placeholder shows while loading, for an empty URI and on
     * failure, and images are cached on disk but not in memory.
     */
    private final DisplayImageOptions options;
    /**
     * Same caching as options but with the people icon as placeholder, used for publisher avatars.
     */
    private final DisplayImageOptions options2;
    /**
     * The constructor replaces this empty default with the caller's list by reference, so getCount
     * and getView read whatever that list holds, and a null list makes getCount throw.
     */
    private List<PublicCourseSerarchRespDTO> data = new ArrayList<>();

    public TrainCourseLibAdapter(BaseActivity activity, List<PublicCourseSerarchRespDTO> data) {
        this.activity = activity;
        this.data = data;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_video_img)
                .showImageForEmptyUri(R.drawable.default_video_img).showImageOnFail(R.drawable.default_video_img)
                .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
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
        // Rows carry no stable id; every position returns 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener below captures this position's entry.
        final PublicCourseSerarchRespDTO vo = data.get(position);
        ViewHolder holder = null;
        // A new row is inflated and its child views looked up once, then kept in a ViewHolder tag;
        // a recycled convertView reuses the tagged holder and skips the lookups.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_edu_course, null);
            holder.rlCourse = (RelativeLayout)convertView.findViewById(R.id.rl_course);
            holder.ivCourse = (ImageView)convertView.findViewById(R.id.iv_course);
            holder.ivFreeFlag = (ImageView)convertView.findViewById(R.id.iv_free_flag);
            holder.tvCourseName = (TextView)convertView.findViewById(R.id.tv_course_name);
            holder.tvPublisherName = (TextView)convertView.findViewById(R.id.tv_publisher_name);
            holder.ivPublisherIcon = (RoundImageView)convertView.findViewById(R.id.iv_publisher_icon);
            holder.tvSeeSum = (TextView)convertView.findViewById(R.id.tv_see_sum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.tvCourseName.setText(vo.getName());
        // Upload type 1 shows the creator, 2 the hospital and 3 the training expert as publisher;
        // for any other value neither the name nor the avatar is set here.
        if(vo.getUploadType() == 1){
            holder.tvPublisherName.setText(vo.getCreateName());
            ImageLoader.getInstance().displayImage(vo.getCreateAvatarFileId(),holder.ivPublisherIcon,options2);
        } else if(vo.getUploadType() == 2){
            holder.tvPublisherName.setText(vo.getHospitalName());
            ImageLoader.getInstance().displayImage(vo.getHospitalAvatarFileId(),holder.ivPublisherIcon,options2);
        } else if(vo.getUploadType() == 3){
            holder.tvPublisherName.setText(vo.getNurseTrainExpertName());
            ImageLoader.getInstance().displayImage(vo.getNurseTrainExpertAvatarFileId(),holder.ivPublisherIcon,options2);
        }
        // Example: 12 reads and 3 using hospitals give "浏览量12     3家医院已使用".
        holder.tvSeeSum.setText("浏览量"+vo.getNurseReadNum() +"     "+ vo.getCourseUseNum() + "家医院已使用");
        // A normal price above zero hides the free badge, and zero or a negative price shows it,
        // so priceNormal 0 gives a visible badge. Both branches set visibility, so a recycled row
        // never keeps the previous entry's state.
        if(vo.getPriceNormal() > 0){
            holder.ivFreeFlag.setVisibility(View.GONE);
        } else {
            holder.ivFreeFlag.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(vo.getBookImage(),holder.ivCourse,options);
        // The listener is set again on every bind so a recycled row opens the entry it now shows,
        // not the one it was first built for.
        holder.rlCourse.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Type 3 courses open the buy screen with classType 5 and only the course id;
                // every other type passes classType 4 plus the course id and version id.
                if(vo.getUploadType() == 3){
                    Bundle bundleCcc = new Bundle();
                    bundleCcc.putLong("courseId",  vo.getClassId());
                    bundleCcc.putInt("classType", 5);
                    TransitionUtil.startActivity(activity, TrainCourseBuyActivity.class,bundleCcc);
                } else {
                    Bundle bundle5 = new Bundle();
                    bundle5.putInt("classType",4);
                    bundle5.putLong("courseId",vo.getClassId());
                    bundle5.putLong("courseVersion",vo.getClassVersionId());
                    TransitionUtil.startActivity(activity, TrainCourseBuyActivity.class,bundle5);
                }
            }
        });
        return convertView;
    }


    /**
     * Holds one row's child views so getView avoids repeated findViewById calls.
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
