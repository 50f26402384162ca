/*
 * The first setUpVideoPlayer call creates the VideoView, connects its completion and info events
 * to the overridable hooks, and starts a once-a-second ticker on the main thread. Later calls
 * reuse that view and only switch the source. The empty hook methods exist for subclasses to
 * override. onPause pauses playback, and onDestroy stops the ticker and releases the player.
 */
package com.evnotra.ijkplayer.activities;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.evnotra.core.base.BaseActivity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Base of the screens that play a course video. The subclass names the container of the player
 * (assignVideoViewId) and the buffering / hud views; the player itself is a VideoView put into that
 * container. While it plays, videoTimeCallback gets the position once a second.
 */
public abstract class IjkPlayerBaseActivity extends BaseActivity {

    public VideoView mVideoView;
    private final Handler ticker = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every second whether or not a video is playing, but reports only while
     * playing; it keeps running until onDestroy removes it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mVideoView != null && mVideoView.isPlaying()) {
                videoTimeCallback(mVideoView.getCurrentPosition());
            }
            ticker.postDelayed(this, 1000);
        }
    };

    public abstract int assignVideoViewId();

    public abstract int assignBufferingPromptId();

    public abstract int assignHudViewId();

    /** Plays url from position (ms); an empty url only prepares the player. */
    public void setUpVideoPlayer(String url, int position) {
        // Only the first call builds the view and posts the ticker, so the ticker is never posted
        // twice.
        if (mVideoView == null) {
            mVideoView = new VideoView(this);
            ((ViewGroup) findViewById(assignVideoViewId())).addView(mVideoView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onComplete();
                }
            });
            mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(final MediaPlayer mp, int what, int extra) {
                    // Any info event other than BUFFERING_START hides the prompt, for example
                    // BUFFERING_END or the first rendered frame.
                    showBuffering(what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
                    // Subclasses receive a wrapper that exposes only the duration of the
                    // underlying MediaPlayer.
                    onInfoReach(new IMediaPlayer() {
                        @Override
                        public long getDuration() {
                            return mp.getDuration();
                        }
                    }, what, extra);
                    return false;
                }
            });
            ticker.post(tick);
        }
        if (!TextUtils.isEmpty(url)) {
            mVideoView.setVideoPath(url);
            // The seek is requested before start, and onSeekCompletes runs right after the request
            // rather than when the seek finishes; position 0 plays from the beginning without a
            // seek.
            if (position > 0) {
                mVideoView.seekTo(position);
                onSeekCompletes();
            }
            mVideoView.start();
        }
        // Called on every call, including when url is empty.
        onSetUp();
    }

    private void showBuffering(boolean show) {
        View prompt = findViewById(assignBufferingPromptId());
        if (prompt != null) {
            prompt.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Length of the current video in ms. */
    public int getDuration() {
        // 0 before the first setUpVideoPlayer call; VideoView itself returns -1 while no video is
        // ready.
        return mVideoView == null ? 0 : mVideoView.getDuration();
    }

    /** Position of the playing video in ms, once a second. */
    public void videoTimeCallback(int currentMilliseconds) {
    }

    public void onSetUp() {
    }

    public void onSeekCompletes() {
    }

    public void onComplete() {
    }

    /** The free part of a paid video is over. */
    public void limitAlert() {
    }

    public void onInfoReach(IMediaPlayer iMediaPlayer, int what, int extra) {
    }

    public void onSwitchScreen(boolean full) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.canPause()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the ticker first keeps it from calling videoTimeCallback after the player has
        // stopped.
        ticker.removeCallbacks(tick);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
