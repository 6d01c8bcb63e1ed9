/*
 * Plays a list of videos passed in the intent under "videoDataList" with ExoPlayer, starting at
 * the first entry and showing its title, poster and counters in an overlay of controls. onCreate
 * reads the list and binds the views, then either calls onAdFinished at once or leaves the ad
 * container showing; onAdFinished starts playUrl, and a ticker keeps the seek bar and clock in
 * step with the player. On each resume a background thread looks for a game matching the video's
 * author and stores the outcome in gameState, which decides what the play-hint icon shows and what
 * tapping it does. When a video ends, the activity relaunches itself with the rest of the list, or
 * finishes.
 */
package com.dalsabex.damonps2.uiUtils.exoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.VideoPlayADActivity;
import com.dalsabex.damonps2.model.VideoData;
import com.dalsabex.damonps2.utils.MyApp;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import unnamed.GameDbModel;
import unnamed.RemoteConfigManager;
import unnamed.MediaTypes;
import unnamed.CommonDialog;
import unnamed.ResourceInfo;
import unnamed.AppConfig;
import unnamed.RomSyncManager;
import unnamed.ImageLoader;
import unnamed.ShareTool;
import unnamed.LogUtil;
import unnamed.Ps2Tracker;
import unnamed.UserSession;
import unnamed.AdConfig;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.ShareQRCodeDialog;
import unnamed.LoadingDialog;

public class VideoPlayActivity extends VideoPlayADActivity {
    private static final String TAG = "VideoPlayActivity";
    public RelativeLayout bottomBox, topBox;
    public PlayerView playerView;
    public SeekBar seekBar;
    public TextView currentTimeText, endTimeText, titleText2, criticismText, praiseText, scaleText;
    public ImageView fullscreenButton, playPauseButton, finishButton, shareButton, playHintIcon;
    public ArrayList videoList;
    public VideoData currentVideo;
    /**
     * playbackState mirrors the last ExoPlayer state seen by playbackListener; scaleMode starts at
     * 1, so the first scale tap switches to fill.
     */
    public int playbackState = 0, pendingState = 1, scaleMode = 1;
    public StringBuilder timeBuilder;
    public Formatter timeFormatter;
    public ElapsedTicker progressTimer;
    public SimpleExoPlayer player;
    public LinearLayoutCompat adContainer2;
    public ImageView posterView;
    public ShareTool adManager;
    public boolean hasAd;
    public GameDbModel.GameEntry archiveInfo;
    public ResourceInfo gameInfo;
    /**
     * 0 before lookup, 2 when a saved game record matches, 5 when the remote-config check falls
     * through, 1 when a ROM or a judged match is found; written on the loadArchive thread and read
     * on the UI thread.
     */
    public int gameState = 0;
    public LoadingDialog tipView;
    public CommonDialog choiceDialog;
    public boolean keepPlaying = true;
    public Context context;

    @Override
    public void onAdVisibilityChanged(int visible) {
        // Posted to the UI thread so the waiting dialog is only touched there, whichever thread
        // reports the ad change.
        runOnUiThread(() -> showAdWaitingTip(visible));
    }

    @Override
    public void onAdFinished() {
        // Shows the waiting tip; playUrl hides it again once the player is prepared.
        onAdVisibilityChanged(View.VISIBLE);
        if(adContainer2 !=null) adContainer2.setVisibility(View.GONE);
        // appId holds the stream address; when it is empty, checkVideoData only finishes the
        // activity if the video has no videoId.
        if (!TextUtils.isEmpty(appId)) {
            runOnUiThread(this::playCurrentUrl);
        } else {
            checkVideoData(true);
        }
        // Controls are shown by playUrl and hidden 15 seconds later; a tap in onTouchEvent brings
        // them back.
        handler.postDelayed(this::hideControls, 15000L);
    }

    public final void onChoiceSelected(int choice) {
        // Choice 1 pauses and opens the QR share dialog with audioCodec; choice 2 broadcasts
        // whichever match loadArchive found, archive first, then closes.
        if (choice == 1) {
            pausePlayback();
            showMessageDialog(currentVideo.audioCodec,true);
        } else if (choice == 2) {
            if (archiveInfo != null) {
                archiveInfo.dirty = false;
                AppUtils2.broadcastLoadRecord(this, archiveInfo);
                finish();
            } else if (gameInfo != null) {
                gameInfo.enabled = false;
                AppUtils2.broadcastResourceLoad(this, gameInfo);
                finish();
            }
        } else if (choice == -1) {
            // autoPlayNext does nothing while the choice dialog is showing, so this picks up an
            // end-of-video advance that may have been held back.
            if (playbackState == Player.STATE_ENDED) {
                autoPlayNext();
            }
        }
    }

    public final void onShareClick(View view) {
        // Uses the state title when stateData exists, otherwise the file name, matching the title
        // shown in initViews.
        ShareTool share = this.adManager.setShareInfo(MediaTypes.VIDEO_TYPE, null, currentVideo.stateData != null ? currentVideo.stateData.title : currentVideo.fileName);
        share.shareVideo(currentVideo.regionCode, currentVideo.platform, 1);
    }

    public void playUrl(String url) {
        setControlsVisibility(View.VISIBLE);
        // The player is built once and reused; later calls only prepare a new source on it.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this).build();
            player.setPlayWhenReady(true);
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
        }
        Uri uri = Uri.parse(url);
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this, getPackageName());
        ProgressiveMediaSource source = new ProgressiveMediaSource.Factory(factory).createMediaSource(uri);
        // resetPosition is true, so each new source starts from its beginning.
        player.prepare(source, true, false);
        // Resize mode 0 is ExoPlayer's fit mode; toggleScreenMode switches between it and fill.
        playerView.setResizeMode(0);
        playerView.setPlayer(player);
        player.addAnalyticsListener(playbackListener);
        // The ticker is started here, so onPlayPauseClick and the lifecycle methods only find it
        // non-null after the first playUrl.
        initProgressTimer();
        onAdVisibilityChanged(View.GONE);
    }

    public final void onOrientationClick(View view) {
        toggleScreenMode(1);
    }

    public final void onPlayPauseClick(View view) {
        // Before playUrl has run there is no player, so the tap is ignored.
        if (playerView == null || player == null) return;
        if (player.isPlaying()) {
            playerView.onPause();
            player.setPlayWhenReady(false);
            progressTimer.stop();
            playPauseButton.setImageResource(R.drawable.ijkplayer_ic_play);
        } else {
            playerView.onResume();
            player.setPlayWhenReady(true);
            progressTimer.start();
            playPauseButton.setImageResource(R.drawable.ijkplayer_ic_pause);
        }
    }

    public final void onScaleClick(View view) {
        toggleScreenMode(0);
    }

    public final void onFinishClick(View view) {
        finish();
    }

    public final void onCriticismClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_scale_like));
    }

    public final void onPraiseClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_scale_like));
    }

    public final void onPlayIconClick(View view) {
        handlePlayVideo(currentVideo);
    }

    public final void showAdWaitingTip(int visible) {
        if (visible == View.VISIBLE) {
            tipView.showMessageWithCallback(R.string.sync_download_state_waiting, () -> {
            });
        } else {
            tipView.dismiss();
        }
    }

    /**
     * now is unused; position and duration are read from the player in milliseconds.
     */
    public final void updateProgress(long now) {
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        // Duration is not positive until the media is ready, which also avoids a zero seek-bar
        // max.
        if (duration <= 0) return;
        // The bar works in whole seconds, e.g. duration 180000 and position 65400 give max 180 and
        // progress 65, and the clock reads 1:05.
        seekBar.setMax((int) duration / 1000);
        seekBar.setProgress((int) position / 1000);
        currentTimeText.setText(Util.getStringForTime(timeBuilder, timeFormatter, position));
    }

    public void showMessageDialog(String text, boolean isUsername) {
        new ShareQRCodeDialog(VideoPlayActivity.this)
                .setShareContent(text)
                .setAutoSave(isUsername)
                .setCallback(null)
                .show();
    }

    public final void pausePlayback() {
        // Unlike onPlayPauseClick, this only pauses and never resumes.
        if (player.isPlaying()) {
            playerView.onPause();
            player.setPlayWhenReady(false);
            progressTimer.stop();
            playPauseButton.setImageResource(R.drawable.ijkplayer_ic_play);
        }
    }

    public final void showGameHint() {
        playHintIcon.setVisibility(View.VISIBLE);
        // Any positive gameState, including 5, gets the animated play icon; zero shows the query
        // icon.
        if (gameState > 0) {
            playHintIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_scale_notice));
            playHintIcon.setImageResource(R.drawable.icon_playgame);
        } else {
            playHintIcon.setImageResource(R.drawable.ic_query);
        }
        // On Vivo devices the hint stays hidden for four days after getBuildTimeSeconds()
        if (gameState != 5
                || !AppConfig.getBrand().equals("Vivo")
                || System.currentTimeMillis() / 1000 - AppUtils2.getBuildTimeSeconds() >= 345600) {
            return;
        }
        // Reached only for gameState 5 on Vivo inside the window, clearing the animation started
        // above.
        playHintIcon.clearAnimation();
        playHintIcon.setVisibility(View.GONE);
    }

    public final void handlePlayVideo(VideoData video) {
        // In the full-feature channel a user who is not logged in stops here, and nothing further
        // happens.
        if (AppConfig.isFullFeatureChannel() && !AppUtils2.ensureLoggedIn(this))
            return;

        // State 5 and state 0 both fall back to a web search by title, or by an empty string when
        // stateData is missing.
        if (gameState == 5) {
            AppUtils2.webSearch(this, video.stateData != null ? video.stateData.title : "");
        } else if (gameState > 0) {
            // With a non-empty audioCodec the user chooses in the dialog instead of the result
            // being returned at once.
            if (!TextUtils.isEmpty(video.audioCodec)) {
                showChoiceDialog();
                return;
            }
            // author is what loadArchive used as the game serial, so the caller receives the same
            // key.
            finishWithResult(video.author);
        } else {
            AppUtils2.webSearch(this, video.stateData != null ? video.stateData.title : "");
        }
    }

    public void showChoiceDialog() {
        choiceDialog = new CommonDialog(this);
        // The first button reports choice 1 and the second choice 2 to onChoiceSelected.
        choiceDialog.addButtons(getString(R.string.video_play_form_start),
                getString(R.string.video_play_load_archive))
                .setListener(choice -> onChoiceSelected(choice));
    }

    public final void initProgressTimer() {
        // A fresh ticker on each call; its listener drives updateProgress.
        progressTimer = new ElapsedTicker();
        progressTimer.setListener(now -> updateProgress(now));
        progressTimer.startTicking();
    }

    public final void updateGameInApp() {
        LogUtil.logWarning(TAG, "gameInApp :" + gameState);
        // Called from the worker thread in loadArchive, so the icon update is posted to the UI
        // thread.
        runOnUiThread(this::showGameHint);
    }

    public final void finishWithResult(String gameSerial) {
        Intent result = new Intent();
        result.putExtra("gameSerial", gameSerial);
        result.putExtra("gameInApp", gameState);
        // Result code 144 carries both the serial and gameState back to the caller.
        setResult(144, result);
        finish();
    }

    public void setControlsVisibility(int visibility) {
        bottomBox.setVisibility(visibility);
        topBox.setVisibility(visibility);
    }

    public void toggleScreenMode(int mode) {
        if (mode == 0) {
            // The label is picked with the old scaleMode: from 1 it shows "4:3" and applies fill
            // (3), from 0 it shows the full-screen text and applies fit (0).
            String[] labels = {getString(R.string.full_screen), "4:3"};
            scaleText.setText(labels[scaleMode]);
            switch (scaleMode) {
                case 0:
                    playerView.setResizeMode(0);
                    scaleMode = 1;
                    break;
                case 1:
                    playerView.setResizeMode(3);
                    scaleMode = 0;
                    break;
            }
        } else if (getScreenRotation() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullscreenButton.setImageResource(R.drawable.ijkplayer_ic_enlarge);
            ViewGroup.LayoutParams params = playerView.getLayoutParams();
            // -1 is MATCH_PARENT.
            params.width = -1;
            params.height = AppUtils.dpToPx(this, 350.0F);
            playerView.setLayoutParams(params);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            fullscreenButton.setImageResource(R.drawable.ijkplayer_ic_not_fullscreen);
            ViewGroup.LayoutParams params = playerView.getLayoutParams();
            params.width = -1;
            params.height = -1;
            playerView.setLayoutParams(params);
        }

    }

    public final void playNextVideo() {
        // Drops the first entry, e.g. [A, B, C] hands [B, C] to a new instance, which then plays
        // B.
        ArrayList nextList = new ArrayList();
        nextList.addAll(videoList.subList(1, videoList.size()));
        Intent intent = new Intent(this, VideoPlayActivity.class)
                .putParcelableArrayListExtra("videoDataList", nextList);
        // Started for a result with request code 144 before this instance finishes.
        ActivityCompat.startActivityForResult(this, intent, 144, null);
        finish();
    }

    public AnalyticsListener playbackListener = new AnalyticsListener() {
        @Override
        public void onPlayerStateChanged(EventTime event, boolean large, int state) {
            // Stored so onResume and onChoiceSelected can react to an end reached while they were
            // not in control.
            playbackState = state;
            if (Player.STATE_BUFFERING == state) {
                LogUtil.logDebug(TAG, "AnalyticsListener : STATE_BUFFERING");
            } else if (Player.STATE_READY == state) {
                LogUtil.logDebug(TAG, "AnalyticsListener : STATE_READY");
                // The poster covers the video until the first frame is ready.
                posterView.setVisibility(View.GONE);
            } else if (Player.STATE_ENDED == state) {
                LogUtil.logDebug(TAG, "AnalyticsListener : STATE_ENDED");
                autoPlayNext();
            }
            AnalyticsListener.super.onPlayerStateChanged(event, large, state);
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) { // 用户拖动时调用
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // fromUser keeps the updates made by updateProgress from seeking the player back to
            // them.
            if (playerView != null && fromUser && player != null) {
                // progress is in seconds, so it is scaled back to milliseconds for seekTo.
                player.seekTo(progress * 1000);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) { // 在滑动条滑动停止的时候调用
        }
    };

    public final void hideControls() {
        setControlsVisibility(View.GONE);
    }

    public final void playCurrentUrl() {
        playUrl(appId);
    }

    public final void autoPlayNext() {
        // While the choice dialog is open the advance is skipped; onChoiceSelected retries it on
        // choice -1.
        if (choiceDialog != null && choiceDialog.isShowing()) return;
        if (videoList.size() > 1) {
            // With more entries, a 3-second notice runs before playNextVideo; with one, the
            // activity closes.
            tipView.showForDuration(R.string.auto_play_next_video, 3000L, () -> playNextVideo());
        } else {
            finish();
        }
    }

    public void initViews() {
        // Also stops here after initData or checkVideoData has already called finish, since those
        // leave no usable video.
        if (currentVideo == null || currentVideo.videoId == null) return;
        adContainer2 = findViewById(R.id.video_ad_container);
        boolean shouldShowAd;
        // An ad is tried only when hasAd is false, year is above 1000 and AdConfig allows it;
        // otherwise the please-wait message shows and playback starts at the end of this method.
        if (!hasAd && currentVideo.year > 1000 && AdConfig.canShowAd(this)) {
            adContainer2.setVisibility(View.VISIBLE);
            shouldShowAd = initAdView(adContainer2);
        } else {
            LogUtil.logDebug("VIDEO_AD", "ad free");
            tipView.showMessage(R.string.pause_PleaseWait);
            shouldShowAd = true;
        }
        try {
            posterView = findViewById(R.id.video_view_poster);
            // Poster loading sits in a try block so a failure here does not stop the rest of the
            // views from being bound.
            ImageLoader.loadImageUrl(this, currentVideo.regionCode, posterView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bottomBox = findViewById(R.id.app_video_bottom_box_exo);
        fullscreenButton = bottomBox.findViewById(R.id.view_jky_player_fullscreen_exo);
        fullscreenButton.setOnClickListener(this::onOrientationClick);
        currentTimeText = bottomBox.findViewById(R.id.app_video_currentTime_exo);
        endTimeText = bottomBox.findViewById(R.id.app_video_endTime_exo);
        endTimeText.setText(currentVideo.getSubtitlePath());
        seekBar = bottomBox.findViewById(R.id.app_video_seekBar_exo);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        playPauseButton = findViewById(R.id.app_video_play_exo);
        playPauseButton.setOnClickListener(this::onPlayPauseClick);

        topBox = findViewById(R.id.app_video_top_box);
        // Shows the waiting tip while the player is being set up or the ad is running.
        onAdVisibilityChanged(View.VISIBLE);
        playerView = findViewById(R.id.video_view_exo);
        topBox.findViewById(R.id.view_jky_play_iv_speed).setVisibility(View.GONE);
        shareButton = findViewById(R.id.btn_media_play_share_top);
        // The share button is hidden in demo, sandbox and paid builds.
        shareButton.setVisibility(AppConfig.isDemoBuild() || AppConfig.isSandboxBuild() || AppConfig.isPaidBuild() ? View.GONE : View.VISIBLE);
        shareButton.setOnClickListener(this::onShareClick);
        criticismText = findViewById(R.id.video_item_criticism);
        criticismText.setText(currentVideo.modelName);
        finishButton = findViewById(R.id.app_video_finish);
        finishButton.setOnClickListener(this::onFinishClick);
        titleText2 = findViewById(R.id.app_video_title);
        titleText2.setText(currentVideo.stateData != null ? currentVideo.stateData.title : currentVideo.fileName);
        scaleText = findViewById(R.id.view_jky_play_iv_scale);
        scaleText.setOnClickListener(this::onScaleClick);
        criticismText.setOnClickListener(this::onCriticismClick);
        praiseText = findViewById(R.id.video_item_praise);
        praiseText.setText(currentVideo.posterUrl);
        praiseText.setOnClickListener(this::onPraiseClick);
        playHintIcon = findViewById(R.id.video_item_play);
        playHintIcon.setOnClickListener(this::onPlayIconClick);
        playHintIcon.setVisibility(View.INVISIBLE);
        // Must stay last: onAdFinished goes on to playUrl, which needs the controls and playerView
        // bound above.
        if (shouldShowAd) {
            onAdFinished();
        }
    }

    public void initData() {
        adManager = new ShareTool(this);
        videoList = getIntent().getParcelableArrayListExtra("videoDataList");
        // Only the first entry plays here; the rest are passed on by playNextVideo.
        if (videoList != null && videoList.size() > 0)
            currentVideo = (VideoData) videoList.get(0);
        if (currentVideo == null) {
            finish();
            return;
        }
        timeBuilder = new StringBuilder();
        // Locale.US keeps the time text in ASCII digits whatever the app locale.
        timeFormatter = new Formatter(timeBuilder, Locale.US);
        checkVideoData(false);
    }

    public final void loadArchive(VideoData videoData) {
        new Thread() {
            // Runs on the UI thread via postGameInfoLoaded; a non-empty judge result upgrades
            // gameState to 1.
            public final void onGameInfoLoaded(List list) {
                if (list != null && list.size() > 0) {
                    gameState = 1;
                }
                updateGameInApp();
            }

            public final void postGameInfoLoaded(int errorCode, List list) {
                runOnUiThread(() -> this.onGameInfoLoaded(list));
            }

            @Override
            public void run() {
                super.run();
                // Database lookup happens here on the worker thread; author is used as the serial.
                archiveInfo = GameDbModel.findGameBySerial(videoData.author);
                // gameState is not reset at the start of run, so a value from an earlier onResume
                // carries into this one.
                if (archiveInfo != null)
                    gameState = 2;

                // A saved record, or a remote config that is not disabled, ends the lookup here.
                if (gameState == 2 || !RemoteConfigManager.isDisabled()) {
                    updateGameInApp();
                    return;
                }
                gameState = 5;
                if (gameState == 5 && UserSession.isLoggedIn()) {
                    // Only a logged-in user is checked against synced ROMs by name.
                    gameInfo = RomSyncManager.getInstance(context).findRomByName(videoData.author);
                    if (gameInfo != null)
                        gameState = 1;
                }
                // With an author, judgeRom decides the final state asynchronously; its callback is
                // moved to the UI thread.
                if (!TextUtils.isEmpty(videoData.author)) {
                    RomSyncManager.getInstance().judgeRom(videoData.author,
                            TextUtils.isEmpty(videoData.videoCodec) ? "" : videoData.videoCodec,
                            (errorCode, list) -> postGameInfoLoaded(errorCode, list));
                } else {
                    updateGameInApp();
                }
            }
        }.start();
    }

    public final void checkVideoData(boolean shouldPlay) {
        // shouldPlay is ignored; the activity closes only when there is no video or it lacks a
        // videoId.
        if (currentVideo != null && currentVideo.videoId != null) {
            return;
        }
        finish();

    }

    @Override
    public void onActivityResult(int call, int result, Intent data) {
        super.onActivityResult(call, result, data);
        try {
            // Share results are passed to ShareTool; failures are printed rather than allowed to
            // crash the activity.
            this.adManager.handleActivityResult(call, result, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ps2Tracker.stop(this);
        // A stored language code is applied before setContentView, so the layout inflates with
        // that locale.
        String locale = MyApp.getInstance().getPrefString("WarnLeve35","");
        if (!TextUtils.isEmpty(locale)) {
            AppUtils.setAppLocale(this, locale);
        }
        setContentView(R.layout.activity_super_video_layout);

        // Decided before initViews, which uses hasAd to choose between the ad and direct playback.
        hasAd = shouldShowAd();
        context = this;
        // Created before initData and initViews because both use it.
        tipView = new LoadingDialog(this);
        initData();
        initViews();
    }

    @Override
    public void onDestroy() {
        SimpleExoPlayer player = this.player;
        if (player != null) {
            // Releases the player's decoders and network resources.
            player.release();
        }
        // Open dialogs are dismissed so they do not outlive the activity's window.
        if (tipView != null && tipView.isShowing()) {
            tipView.dismiss();
        }
        if (choiceDialog != null && choiceDialog.isShowing()) {
            choiceDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Ps2Tracker.reportGame(this, getClass().getSimpleName());
        // Playback and the ticker stop together so the seek bar does not advance while hidden.
        if (playerView != null && player != null) {
            playerView.onPause();
            player.setPlayWhenReady(false);
            if (progressTimer != null) {
                progressTimer.stop();
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onResume does not restart the ticker, so it is restarted here.
        if (progressTimer != null) {
            progressTimer.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Ps2Tracker.ignore(this, getClass().getSimpleName());
        if (playerView != null && player != null) {
            playerView.onResume();
            player.setPlayWhenReady(true);
            playPauseButton.setImageResource(R.drawable.ijkplayer_ic_pause);
        }
        // loadArchive runs on every resume, so gameState and the hint icon are refreshed after
        // returning from other screens.
        MyApp.runtimeState.enabled = false;
        loadArchive(currentVideo);
        // Moves on if the video ended while the activity was in the background.
        if (this.playbackState == Player.STATE_ENDED) {
            autoPlayNext();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (progressTimer != null) {
            progressTimer.stop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch down with the controls hidden shows them again; other touches pass through
        // unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN && bottomBox.getVisibility() != View.VISIBLE) {
            setControlsVisibility(View.VISIBLE);
        }
        return super.onTouchEvent(event);
    }

    // Maps the current display rotation to a requested-orientation constant,
    // taking into account whether the device's natural orientation is portrait.
    public int getScreenRotation() {
        // getRotation gives 0 to 3 for 0, 90, 180 and 270 degrees.
        Display display = this.getWindowManager().getDefaultDisplay();
        int orientation = display.getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // True when the natural orientation is portrait, e.g. a phone at rotation 0 with 1080x2340
        // pixels returns PORTRAIT.
        if ((orientation == 0 || orientation == 2) && screenHeight > screenWidth || (orientation == 1 || orientation == 3) && screenWidth > screenHeight) {
            switch (orientation) {
                case 0:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case 1:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case 2:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                case 3:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        } else {
            // Natural-landscape devices, e.g. a tablet at rotation 0 with 2560x1600 pixels, map
            // rotation 0 to LANDSCAPE.
            switch (orientation) {
                case 0:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case 1:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case 2:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                case 3:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
    }
}
