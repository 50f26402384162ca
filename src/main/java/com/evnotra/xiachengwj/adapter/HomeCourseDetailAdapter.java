/*
 * Lists the sections of a course detail page, each with a title, an HTML body rendered in a
 * WebView, and an optional video thumbnail. Tapping the thumbnail opens NEVideoPlayerActivity with
 * the video address. The constructor rewrites each section's HTML once so that images fill the
 * width. It changes the caller's VOs in place, so other users of those objects see the rewritten
 * content.
 */
package com.evnotra.xiachengwj.adapter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.neplayer.NEVideoPlayerActivity;
import com.evnotra.xiachengwj.vo.HomeCourseDetailContentClassVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情的adapter
 */
public class HomeCourseDetailAdapter extends BaseAdapter {

    private List<HomeCourseDetailContentClassVO> data = new ArrayList<>();
    private BaseActivity activity;

    public HomeCourseDetailAdapter(BaseActivity activity, List<HomeCourseDetailContentClassVO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            this.data = data;
            // Blank contents are skipped. Otherwise every "<img" gets an inline full-width style,
            // so "<img src=a>" becomes "<img style='width:100%;'  src=a>".
            for (HomeCourseDetailContentClassVO vo : this.data) {
                String str = vo.getClassContent();
                if (!BaseUtil.isEmptyTrim(str)) {
                    if (str.indexOf("<img") >= 0) {
                        String copyStr = str.replaceAll("<img", "<img style='width:100%;' ");
                        vo.setClassContent(copyStr);
                    }
                }

            }
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final HomeCourseDetailContentClassVO detail = data.get(position);
        ViewHolder tag = null;
        if (convertView == null) {
            tag = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_course_detail_message, null);


            tag.tv_detailTitle = (TextView) convertView.findViewById(R.id.tv_detailTitle);
            tag.tv_detailWebView = (WebView) convertView.findViewById(R.id.tv_detailWebView);
            tag.iv_detailVideo = (ImageView) convertView.findViewById(R.id.iv_detailVideo);
            tag.iv_video_play = (ImageView) convertView.findViewById(R.id.iv_video_play);
            convertView.setTag(tag);

        } else {
            tag = (ViewHolder) convertView.getTag();
        }


        // Views are reused, so every field, listener included, is set again on each bind to keep
        // content from showing on the wrong row.
        tag.tv_detailTitle.setText(detail.getTitle());
        // The content is loaded with an explicit UTF-8 encoding, so characters such as '#' or '%'
        // in the HTML are kept as they are.
        tag.tv_detailWebView.loadDataWithBaseURL(null, detail.getClassContent(), "text/html", "UTF-8", null);
        Log.e("=======详情====", "===========" + detail.getClassContent());
        // The play icon shows only when there is a video URL. The thumbnail load and the click
        // handler below do nothing useful when it is empty.
        if (BaseUtil.isEmpty(detail.getVideoUrl())) {
            tag.iv_video_play.setVisibility(View.GONE);
        } else {
            tag.iv_video_play.setVisibility(View.VISIBLE);
        }
        // The thumbnail address is the video address plus the fixed suffix "?vframe/jpg/offset/1".
        // With no video, ImageLoader gets null instead.
        ImageLoader.getInstance().displayImage(BaseUtil.isEmpty(detail.getVideoUrl()) ? null : detail.getVideoUrl() + "?vframe/jpg/offset/1", tag.iv_detailVideo);
        tag.iv_detailVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached to every row, so this guard keeps rows without a video
                // from opening the player.
                if (BaseUtil.isEmpty(detail.getVideoUrl())) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The player reads the address under the key "videoPath".
                bundle.putString("videoPath", detail.getVideoUrl());
                TransitionUtil.startActivity(activity, NEVideoPlayerActivity.class, bundle);
            }
        });
        return convertView;
    }

    /**
     * Returns the live list holding the rewritten HTML, not a copy.
     */
    public List<HomeCourseDetailContentClassVO> getData() {
        return data;
    }

    class ViewHolder {
        TextView tv_detailTitle;//标题title 的tv
        WebView tv_detailWebView;//文本显示
        ImageView iv_detailVideo;//视频缩略图
        ImageView iv_video_play;//视频点击按钮

    }
}
