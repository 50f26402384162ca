/*
 * Lists public course search results in SearchCoursePageActivity. On a tap it records a read on
 * the server and opens the course's buy screen. Rows come from an adapter-owned list that the
 * constructor and addData fill. getView inflates a row once, keeps its views in a ViewHolder tag,
 * and rebinds name, publisher, counts and cover on each call. Unlike the cover URL built with a
 * prefix elsewhere, the book image value here goes to the loader unchanged. On a click, upload
 * type 3 reports and opens the course as class type 5, and every other type as class type 4 with
 * its version.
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
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.PublicCourseSerarchRespDTO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.activity.TrainCourseBuyActivity;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.SearchCoursePageActivity;
import com.evnotra.xiachengwj.utils.ConstantUrls;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTrainCourseLibAdapter extends BaseAdapter {

    private SearchCoursePageActivity activity;
    /**
     * Adapter-owned copy of the results. addData appends to it but sends no notification, so the
     * caller must call notifyDataSetChanged.
     */
    private List<PublicCourseSerarchRespDTO> data = new ArrayList<>();
    /**
     * Shared by all rows: the default video image shows while loading, for an empty URI and on
     * failure, and images are cached on disk only.
     */
    private final DisplayImageOptions options;

    public SearchTrainCourseLibAdapter(SearchCoursePageActivity activity, List<PublicCourseSerarchRespDTO> data) {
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
        // Views are looked up only when the row is new. Recycled rows reuse the tagged holder, so
        // each bind below overwrites every field.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_edu_course, null);
            holder.rlCourse = (RelativeLayout) view.findViewById(R.id.rl_course);
            holder.ivCourse = (ImageView) view.findViewById(R.id.iv_course);
            holder.tvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
            holder.tvPublisherName = (TextView) view.findViewById(R.id.tv_publisher_name);
            holder.ivPublisherIcon = (ImageView) view.findViewById(R.id.iv_publisher_icon);
            holder.tvSeeSum = (TextView) view.findViewById(R.id.tv_see_sum);
            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();
        holder.tvCourseName.setText(vo.getName());
        // Upload type 1 shows the creator name with the person icon. Any other type shows the
        // hospital name with the hospital icon.
        if (vo.getUploadType() == 1) {
            holder.tvPublisherName.setText(vo.getCreateName());
            holder.ivPublisherIcon.setBackgroundResource(R.drawable.icon_people);
        } else {
            holder.tvPublisherName.setText(vo.getHospitalName());
            holder.ivPublisherIcon.setBackgroundResource(R.drawable.icon_hospital);
        }
        // For 120 reads and 3 hospitals this reads 浏览量120     3家医院已使用.
        holder.tvSeeSum.setText("浏览量" + vo.getNurseReadNum() + "     " + vo.getCourseUseHospitalNum() + "家医院已使用");
        // The book image value is used as the full image URI, with no prefix.
        ImageLoader.getInstance().displayImage(vo.getBookImage(), holder.ivCourse, options);
        holder.rlCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 3 opens the buy screen as class type 5, with addReadNumber false and no
                // version. Any other type opens it as class type 4 with courseVersion. In each
                // branch, the string sent by postRead matches the classType extra.
                if (vo.getUploadType() == 3) {
                    postRead(vo, "5");
                    Bundle bundle = new Bundle();
                    bundle.putLong("courseId", vo.getClassId());
                    bundle.putBoolean("addReadNumber", false);
                    bundle.putInt("classType", 5);
                    TransitionUtil.startActivity(activity, TrainCourseBuyActivity.class, bundle);
                } else {
                    postRead(vo, "4");
                    Bundle bundle = new Bundle();
                    bundle.putLong("courseId", vo.getClassId());
                    bundle.putInt("classType", 4);
                    bundle.putLong("courseVersion", vo.getVersion());
                    TransitionUtil.startActivity(activity, TrainCourseBuyActivity.class, bundle);
                }
            }
        });

        return view;
    }

    class ViewHolder {
        RelativeLayout rlCourse;
        ImageView ivCourse;
        TextView tvCourseName;
        TextView tvPublisherName;
        ImageView ivPublisherIcon;
        TextView tvSeeSum;
    }

    /**
     * Posts a read record to ConstantUrls.ADD_COURSE_READ_NUMBER with the class id, the class
     * version id, CommonUtil.getPhoneIp, CommonCacheUtil.getUserId and the class type string,
     * which is 4 or 5 from the click handler. The class version id comes from a different getter
     * than the version put in the buy screen's extras. Both callbacks are empty, so success and
     * failure alike leave the screen unchanged and nothing is retried.
     */
    private void postRead(PublicCourseSerarchRespDTO vo, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("classId", String.valueOf(vo.getClassId()));
        params.put("classVersionId", String.valueOf(vo.getClassVersionId()));
        params.put("userIp", CommonUtil.getPhoneIp());
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("classType", type);
        HttpUtil.sendPostRequest(activity, ConstantUrls.ADD_COURSE_READ_NUMBER, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
            }

            @Override
            public void onSucceed(BaseResult result) {
            }
        });
    }
}
