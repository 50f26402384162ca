/*
 * Plays the URI given in the "videoPath" extra in a VideoView that fills the window, with a
 * standard MediaController for play, pause and seeking.
 */
package com.evnotra.xiachengwj.activity.neplayer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 视频播放：播放 extra "videoPath" 的视频（全屏，带播放控制条）
 */
@Route(path = "/nurse/activity/neplayer/NEVideoPlayerActivity")
public class NEVideoPlayerActivity extends Activity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        String path = getIntent().getStringExtra("videoPath");
        // Without a "videoPath" extra the screen stays blank and nothing is played.
        if (path != null) {
            videoView.setVideoURI(Uri.parse(path));
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the activity leaves the foreground.
        videoView.pause();
    }
}
