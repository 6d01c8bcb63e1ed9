/*
 * Builds a bar of two image buttons, with play/pause at the start edge and fullscreen at the end
 * edge. It drives the UniversalVideoView given to setMediaPlayer. The play button toggles that
 * view, and the view calls refreshPlayState back after each start or pause so the icon follows the
 * real state. The fullscreen button first flips fullscreenMode and its icon, then passes the new
 * mode to the player. showController makes the bar visible and may schedule hideRunnable to hide
 * it again.
 */
package com.dalsabex.damonps2.uiUtils.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalsabex.damonps2.R;

/**
 * Control bar of a UniversalVideoView: a play/pause button and a fullscreen button.
 */
public class UniversalMediaController extends FrameLayout {

    public UniversalVideoView player;
    public ImageView playButton;
    public ImageView fullscreenButton;
    public boolean fullscreenMode;
    /**
     * This is kept as one final instance so removeCallbacks in showController can cancel a hide
     * posted earlier; a fresh lambda on each call could never be removed.
     */
    public final Runnable hideRunnable = () -> setVisibility(GONE);

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        playButton = new ImageView(context);
        playButton.setImageResource(R.drawable.ijkplayer_ic_play);
        playButton.setOnClickListener(v -> togglePlay());
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(R.drawable.ijkplayer_ic_enlarge);
        fullscreenButton.setOnClickListener(v -> {
            toggleFullscreenMode();
            // With no player attached, the flag and the icon still flip, but no orientation change
            // or callback happens.
            if (player != null) {
                player.setFullscreen(fullscreenMode);
            }
        });
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setMediaPlayer(UniversalVideoView player) {
        this.player = player;
        // Syncs the icon at once, since the attached player may already be playing.
        refreshPlayState();
    }

    public final void togglePlay() {
        // Clicks made before setMediaPlayer do nothing.
        if (player == null) {
            return;
        }
        if (player.isVideoPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    /**
     * Shows the play or the pause icon, whichever the player's state calls for.
     */
    public void refreshPlayState() {
        boolean playing = player != null && player.isVideoPlaying();
        playButton.setImageResource(playing ? R.drawable.ijkplayer_ic_pause : R.drawable.ijkplayer_ic_play);
    }

    /**
     * Shows the bar; a timeout above 0 hides it again after that many milliseconds.
     */
    public void showController(int timeout) {
        // The pending hide is cancelled first; otherwise a 3000 ms timeout posted two seconds ago
        // would hide the bar one second after this call.
        removeCallbacks(hideRunnable);
        setVisibility(VISIBLE);
        refreshPlayState();
        if (timeout > 0) {
            postDelayed(hideRunnable, timeout);
        }
    }

    public boolean isFullscreenMode() {
        return fullscreenMode;
    }

    public void toggleFullscreenMode() {
        fullscreenMode = !fullscreenMode;
        fullscreenButton.setImageResource(fullscreenMode ? R.drawable.ijkplayer_ic_not_fullscreen : R.drawable.ijkplayer_ic_enlarge);
    }
}
