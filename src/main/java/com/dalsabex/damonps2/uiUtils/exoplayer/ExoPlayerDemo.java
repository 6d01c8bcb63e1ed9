/*
 * Plays one video whose address arrives in the "play_url" intent extra. onCreate sets the layout,
 * then initViews finds the PlayerView and builds the player. The player loads a progressive media
 * source for the URL and is attached to the view, and onDestroy releases it. The view must be
 * found before initializePlayer runs because the player is attached to it at the end.
 */
package com.dalsabex.damonps2.uiUtils.exoplayer;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsabex.damonps2.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ExoPlayerDemo extends AppCompatActivity {
    public PlayerView playerView;
    public ExoPlayer player;

    public int startWindow;
    public long playbackPosition;

    public boolean playWhenReady = true;

    private void initViews() {
        playerView = (PlayerView) findViewById(R.id.video_view);
        initializePlayer();
    }

    public final MediaSource buildMediaSource(Uri uri) {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, "com.example.exoplayerdemo");

        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        return videoSource;
    }

    public final void initializePlayer() {
        String url = getIntent().getStringExtra("play_url");

        player = new SimpleExoPlayer.Builder(this).build();
        player.setPlayWhenReady(playWhenReady);
        // startWindow and playbackPosition are never assigned here, so this seeks to position 0 of
        // window 0.
        player.seekTo(startWindow, playbackPosition);

        MediaSource mediaSource = buildMediaSource(Uri.parse(url));
        player.prepare(mediaSource, true, false);

        playerView.setPlayer(player);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // player is built during onCreate, so it exists by the time the activity is destroyed.
        player.release();
    }
}
