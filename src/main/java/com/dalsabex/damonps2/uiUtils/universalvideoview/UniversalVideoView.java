/*
 * Wraps the platform VideoView so that starts, pauses, buffering and fullscreen changes reach an
 * optional VideoViewCallback and the attached UniversalMediaController. The view and the
 * controller point at each other, because setMediaController stores the controller and hands it
 * this view. The MediaPlayer given to the prepared listener is kept in mediaPlayer and passed to
 * onStart and onPause. Before preparation and after stopVideo it is null, so those callbacks can
 * receive null. Buffering events come only through the info listener.
 */
package com.dalsabex.damonps2.uiUtils.universalvideoview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView driven by a UniversalMediaController, reporting start, pause, buffering and
 * fullscreen changes to a VideoViewCallback.
 */
public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onFullscreenChanged(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    public UniversalMediaController mediaController;
    public VideoViewCallback videoViewCallback;
    public MediaPlayer mediaPlayer;
    public boolean fullscreen;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs when the source is ready; the player is kept for the callbacks, and the controller
        // icon is refreshed now that the player's state can be read.
        setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            if (mediaController != null) {
                mediaController.refreshPlayState();
            }
        });
        setOnInfoListener((mp, what, extra) -> {
            if (videoViewCallback != null) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    videoViewCallback.onBufferingStart(mp);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    videoViewCallback.onBufferingEnd(mp);
                }
            }
            // Returning false reports the info event as not handled by this listener.
            return false;
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        this.mediaController = controller;
        if (controller != null) {
            // Hands this view back so the controller's buttons drive it and its icon syncs at
            // once.
            controller.setMediaPlayer(this);
        }
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.videoViewCallback = callback;
    }

    @Override
    public void start() {
        // The base call runs first so refreshPlayState reads the player after the change, not
        // before it.
        super.start();
        if (videoViewCallback != null) {
            videoViewCallback.onStart(mediaPlayer);
        }
        if (mediaController != null) {
            mediaController.refreshPlayState();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (videoViewCallback != null) {
            videoViewCallback.onPause(mediaPlayer);
        }
        if (mediaController != null) {
            mediaController.refreshPlayState();
        }
    }

    public boolean isVideoPlaying() {
        return isPlaying();
    }

    public void seekToPosition(int msec) {
        seekTo(msec);
    }

    public void stopVideo() {
        stopPlayback();
        // Drops the player reference, so later onStart or onPause callbacks get null rather than
        // the stopped player.
        mediaPlayer = null;
    }

    /**
     * Fullscreen turns the activity to landscape; leaving it returns to portrait.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        // Only an Activity context can change orientation; in any other context only the flag and
        // the callback change.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(fullscreen
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (videoViewCallback != null) {
            videoViewCallback.onFullscreenChanged(fullscreen);
        }
    }
}
