/*
 * Shows a fixed layout titled from a string resource and makes no requests, so nothing it displays
 * depends on what the caller passes.
 */
package com.evnotra.xiachengwj.activity;

import android.os.Bundle;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.xiachengwj.R;

/**
 * 按类型找视频: opened from a video group's "latest videos" button on the course home; the caller
 * passes no type, so it shows its title and a no-videos note.
 */
public class SerchVideoByTypeActivity extends BaseActivity {

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_serch_video_by_type);
        setTitle(R.string.legacy_course_videos);
    }
}
