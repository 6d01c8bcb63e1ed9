/*
 * Shows one native ad from the ad SDK inside a host layout, then hands control back to a subclass
 * through onAdFinished. A subclass calls initAdView, which inflates the ad layout, looks up the
 * views, builds the loader and posts message 2 so that requestAd runs on the main looper. A loaded
 * ad comes back through onADLoaded and is posted as message 0 after 1200 ms. showAd then binds it,
 * picks a display time and starts a countdown or a video. The exit paths shown (no ad, video
 * completed or failed, countdown done, close click) each call releaseAd and then onAdFinished, and
 * they share adData and countDownTimer with the lifecycle overrides.
 */
package com.dalsabex.damonps2.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsabex.damonps2.R;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppConfig;
import unnamed.ImageLoader;
import unnamed.LogUtil;
import unnamed.UserSession;

public abstract class VideoPlayADActivity extends AppCompatActivity {

    protected String appId;
    private MediaView mediaView;
    private ImageView posterImage, closeButton, logoImage;
    private TextView titleText, descText, countDownText;
    private Button downloadButton;
    private NativeAdContainer adContainer;
    private LinearLayout threeImageContainer;

    /**
     * The ad most recently delivered by onADLoaded; it is destroyed in requestAd before a new
     * load, in releaseAd and in onDestroy, and for video ads it is paused and resumed with the
     * activity.
     */
    private NativeUnifiedADData adData;
    private CountDownTimer countDownTimer;
    private NativeUnifiedAD unifiedAd;
    /**
     * Seconds the ad stays up before the countdown ends it: 7 for the image patterns, or the video
     * length in whole seconds. Any other pattern keeps the previous value (0 at start), and 0
     * skips the countdown.
     */
    private int adDuration = 0;

    /**
     * Set while a load is in flight so that requestAd does not start a second one; both loader
     * callbacks clear it again.
     */
    private boolean adRefreshed = false;

    /**
     * Called after releaseAd by every path that ends the ad, so the subclass can continue its own
     * flow.
     */
    protected abstract void onAdFinished();

    /**
     * Placement id passed to the loader, read from AppConfig once when the activity object is
     * built.
     */
    private final String posId = AppConfig.getSdkAppId();
    // what: 0 = show the loaded ad, 1 = switch from poster to video view, 2 = request an ad
    protected final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    // msg.obj carries the ad picked in onADLoaded.
                    NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) msg.obj;
                    LogUtil.logDebug("VIDEO_AD",
                            String.format(Locale.US, "(pic_width,pic_height) = (%d , %d)",
                                    nativeUnifiedADData.getPictureWidth(), nativeUnifiedADData.getPictureHeight()));
                    showAd(nativeUnifiedADData);
                    break;
                case 1:
                    posterImage.setVisibility(GONE);
                    mediaView.setVisibility(VISIBLE);
                    break;

                case 2:
                    requestAd();
                    break;
            }
        }
    };

    /**
     * Primary and beta builds follow UserSession.isPaid. A special build follows isLicenseOk only
     * when license bits exist and otherwise returns true. Any other build returns false.
     */
    public boolean shouldShowAd() {

        if (AppConfig.isPrimaryChannel() || AppConfig.isBetaChannel()) {
            return UserSession.isPaid();
        }

        if (AppConfig.isSpecialBuild()) {

            if (UserSession.hasLicenseBits()) {
                return UserSession.isLicenseOk();
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Starts a single-ad load unless one is already pending. The previous ad is destroyed first,
     * and the container is made visible so that the bound views can render. The result arrives
     * asynchronously on the listener set in initAdView, which must have run first or unifiedAd and
     * adContainer are null.
     */
    private void requestAd() {

        if (adRefreshed) {
            return;
        }
        if (adData != null) {
            adData.destroy();
        }
        adRefreshed = true;
        adContainer.setVisibility(VISIBLE);
        unifiedAd.loadData(1);
    }

    /**
     * Runs on the main thread through message 0. It fills the views for the pattern, registers
     * click targets, wires either the image views or the media view, then starts the countdown.
     * Its effects are on the shared views and on adDuration and countDownTimer.
     */
    private void showAd(NativeUnifiedADData data) {

        LogUtil.logDebug("VIDEO_AD", "拉取广告成功");
        LogUtil.logDebug("VIDEO_AD", "eCPMLevel = " + data.getECPMLevel() + " , videoDuration = " + data.getVideoDuration());

        bindAdViews(data);
        List<View> customClickViewList = new ArrayList<>();
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(downloadButton);
        List<ImageView> customImageViewList = new ArrayList<>();

        // Image patterns get a fixed 7 seconds, with the poster or the three-image strip as click
        // and image targets. Video uses its own length; for example, 12500 ms becomes 12 seconds
        // after integer division.
        if (data.getAdPatternType() == AdPatternType.NATIVE_2IMAGE_2TEXT || data.getAdPatternType() == AdPatternType.NATIVE_1IMAGE_2TEXT) {
            LogUtil.logDebug("VIDEO_AD", "广告类型: 图文");
            adDuration = 7;
            customClickViewList.add(posterImage);
            customImageViewList.add(posterImage);
        } else if (data.getAdPatternType() == AdPatternType.NATIVE_3IMAGE) {
            LogUtil.logDebug("VIDEO_AD", "广告类型: 3图");
            adDuration = 7;
            customClickViewList.add(threeImageContainer);
            customImageViewList.add(threeImageContainer.findViewById(R.id.gdt_ad_img_1));
            customImageViewList.add(threeImageContainer.findViewById(R.id.gdt_ad_img_2));
            customImageViewList.add(threeImageContainer.findViewById(R.id.gdt_ad_img_3));
        } else if (data.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            LogUtil.logDebug("VIDEO_AD", "广告类型: 视频");
            adDuration = data.getVideoDuration() / 1000;
        }

        // The download button goes in the SDK's click list, and the poster or strip goes in the
        // custom click list.
        data.bindAdToView(VideoPlayADActivity.this, adContainer, null, customClickViewList, clickViewList);
        data.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed() {
                LogUtil.logDebug("VIDEO_AD", "onADExposed: ");
            }

            @Override
            public void onADClicked() {
                LogUtil.logDebug("VIDEO_AD", "onADClicked: ");
            }

            @Override
            public void onADError(AdError error) {
                LogUtil.logDebug("VIDEO_AD", "onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
                LogUtil.logError("VIDEO_AD",
                        "MyAdInter_QQ : 详细码100135:广告位状态冻结，文档 https://developers.adnet.qq.com/backend/error_code.html ");

            }

            @Override
            public void onADStatusChanged() {
                LogUtil.logDebug("VIDEO_AD", "onADStatusChanged: ");
                // Refreshes the label because the SDK may change the ad's button text when its
                // status changes.
                downloadButton.setText(data.getButtonText());
            }
        });
        // A non-empty image list means an image pattern, so the media view branch runs only for
        // video ads. Patterns outside the three handled ones get neither binding.
        if (!customImageViewList.isEmpty()) {
            data.bindImageViews(customImageViewList, 0);
        } else if (data.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            // Message 1 hides the poster and shows the media view once the queue reaches it, after
            // bindAdViews has made the poster visible.
            handler.sendEmptyMessage(1);
            mediaView.setVisibility(VISIBLE);
            // The video starts automatically and muted, with a cover image and a progress bar.
            // User controls are off, and the detail page plays with sound.
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                    .setAutoPlayMuted(true)
                    .setDetailPageMuted(false)
                    .setNeedCoverImage(true)
                    .setNeedProgressBar(true)
                    .setEnableDetailPage(true)
                    .setEnableUserControl(false)
                    .build();

            data.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {

                @Override
                public void onVideoInit() {
                    LogUtil.logDebug("VIDEO_AD", "onVideoInit: ");
                }

                @Override
                public void onVideoLoading() {
                    LogUtil.logDebug("VIDEO_AD", "onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {
                    LogUtil.logDebug("VIDEO_AD", "onVideoReady");
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    LogUtil.logDebug("VIDEO_AD", "onVideoLoaded: ");
                }

                @Override
                public void onVideoStart() {
                    LogUtil.logDebug("VIDEO_AD", "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    LogUtil.logDebug("VIDEO_AD", "onVideoPause: ");
                }

                @Override
                public void onVideoResume() {
                    LogUtil.logDebug("VIDEO_AD", "onVideoResume: ");
                }

                @Override
                public void onVideoCompleted() {
                    LogUtil.logDebug("VIDEO_AD", "onVideoCompleted: ");
                    // releaseAd cancels the countdown, so the countdown's onFinish does not also
                    // end the ad.
                    releaseAd();
                    onAdFinished();
                }

                @Override
                public void onVideoError(AdError error) {
                    LogUtil.logDebug("VIDEO_AD", "onVideoError: ");
                    releaseAd();
                    onAdFinished();
                }

                @Override
                public void onVideoClicked() {
                    LogUtil.logDebug("VIDEO_AD", "onVideoClicked");
                }

                @Override
                public void onVideoStop() {
                    LogUtil.logDebug("VIDEO_AD", "onVideoStop");
                }
            });
        }

        downloadButton.setText(data.getButtonText());

        // The timer runs adDuration seconds with one-second ticks. The text shows
        // millisUntilFinished floored to seconds, so 6999 ms displays as 6. onFinish releases the
        // ad.
        if (adDuration > 0) {
            countDownText.setVisibility(VISIBLE);
            countDownTimer = new CountDownTimer(adDuration * 1000, 1000L) {

                @Override
                public void onTick(long millisUntilFinished) {

                    // An exception while formatting or setting the text is only printed, so a tick
                    // cannot stop the activity.
                    try {
                        String text = getString(R.string.seconds_play_video, millisUntilFinished / 1000);
                        LogUtil.logDebug("VIDEO_AD", text);
                        countDownText.setText(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    releaseAd();
                    onAdFinished();
                }
            };

            countDownTimer.start();
        }
        // Passes GONE to the subclass hook once the ad is bound; initAdView passed VISIBLE at
        // setup.
        onAdVisibilityChanged(GONE);
    }

    /**
     * Hook for subclasses, empty here. It receives VISIBLE when initAdView starts and GONE after
     * showAd finishes binding.
     */
    protected void onAdVisibilityChanged(int visibility) {

    }

    /**
     * Must be called with the host container before any ad can show. Most views are found with the
     * activity's findViewById, so adLayout must be part of the activity's content view; only the
     * countdown text is looked up in adLayout itself. It returns false, and the load starts later
     * from message 2.
     */
    public boolean initAdView(ViewGroup adLayout) {

        onAdVisibilityChanged(VISIBLE);
        getLayoutInflater().inflate(R.layout.layout_gdt_native_adcontainer, adLayout, true);

        countDownText = adLayout.findViewById(R.id.gdt_ad_custom_count_down);
        closeClickCount = 0;
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(this::onCloseClick);
        logoImage = findViewById(R.id.gdt_ad_img_logo);
        titleText = findViewById(R.id.gdt_ad_text_title);
        descText = findViewById(R.id.gdt_ad_text_desc);
        mediaView = findViewById(R.id.gdt_media_view);
        posterImage = findViewById(R.id.gdt_ad_img_poster);
        downloadButton = findViewById(R.id.btn_download);
        adContainer = findViewById(R.id.native_ad_container);
        threeImageContainer = findViewById(R.id.native_3img_ad_container);
        // Both callbacks clear adRefreshed so that a later requestAd may load again. When no ad is
        // returned, the flow ends at once.
        unifiedAd = new NativeUnifiedAD(this, posId, new NativeADUnifiedListener() {

            @Override
            public void onNoAD(AdError error) {
                adRefreshed = false;
                LogUtil.logDebug("VIDEO_AD", "未拉取到广告!");
                LogUtil.logDebug("VIDEO_AD", "onNoAd error code: " + error.getErrorCode() + ", error msg: " + error.getErrorMsg());
                releaseAd();
                onAdFinished();
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                adRefreshed = false;
                // A null or empty list returns without posting anything.
                if (ads != null && ads.size() > 0) {
                    Message message = Message.obtain();
                    message.what = 0;
                    adData = ads.get(0);
                    LogUtil.logDebug("VIDEO_AD","拉取到广告:"+"\n---------------------------------------\n"+
                            adData.getTitle()+"\n"+adData.getButtonText()+"\n"+adData.getDesc()+"\n"+
                            adData.getAppStatus()+"\n"+adData.getAppPrice()+"\n"+adData.getAppScore()+"\n---------------------------------------");
                    message.obj = adData;
                    // The ad is shown 1200 ms later through message 0. onDestroy removes pending
                    // messages, so none of them reaches a destroyed activity.
                    handler.sendMessageDelayed(message, 1200);
                }
            }
        });

        // Only video ads of 7 to 15 seconds are requested, so the video countdown falls in a range
        // close to the 7 seconds used for images.
        unifiedAd.setMinVideoDuration(7);
        unifiedAd.setMaxVideoDuration(15);
        unifiedAd.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
        handler.sendEmptyMessage(2);

        return false;
    }

    /**
     * Reset in initAdView and incremented on each close click.
     */
    int closeClickCount = 0;

    private void onCloseClick(View view) {

        // After the increment the count is at least 1, so the first click releases the ad and
        // calls onAdFinished.
        if (++closeClickCount >= 0) {
            releaseAd();
            onAdFinished();
        }
    }

    /**
     * Sets visibility and texts for each pattern before showAd binds click and image targets.
     * Video and two-image ads share the poster layout; video also shows the media view, which
     * message 1 later swaps in for the poster.
     */
    private void bindAdViews(NativeUnifiedADData data) {

        closeButton.setVisibility(VISIBLE);
        int patternType = data.getAdPatternType();

        switch (patternType) {

            case AdPatternType.NATIVE_2IMAGE_2TEXT:
            case AdPatternType.NATIVE_VIDEO: {
                toggleThreeImageLayout(false);
                mediaView.setVisibility(patternType == AdPatternType.NATIVE_VIDEO ? VISIBLE : GONE);
                posterImage.setVisibility(VISIBLE);
                logoImage.setVisibility(VISIBLE);
                ImageLoader.loadImageUrl(this, data.getIconUrl(), logoImage);
                titleText.setText(data.getTitle());
                descText.setText(data.getDesc());
                break;
            }
            case AdPatternType.NATIVE_3IMAGE: {
                titleText.setText(data.getTitle());
                descText.setText(data.getDesc());
                toggleThreeImageLayout(true);
                posterImage.setVisibility(GONE);
                mediaView.setVisibility(GONE);
                break;
            }
            case AdPatternType.NATIVE_1IMAGE_2TEXT: {
                logoImage.setVisibility(VISIBLE);
                ImageLoader.loadImageUrl(this, data.getIconUrl(), logoImage);
                titleText.setText(data.getTitle());
                descText.setText(data.getDesc());
                posterImage.setVisibility(GONE);
                toggleThreeImageLayout(false);
                mediaView.setVisibility(GONE);
                break;
            }
        }
    }

    /**
     * true shows the three-image strip and makes the logo invisible while it keeps its space;
     * false hides the strip and shows the logo.
     */
    private void toggleThreeImageLayout(boolean action) {

        findViewById(R.id.gdt_ad_img_logo).setVisibility(action ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.native_3img_ad_container).setVisibility(action ? View.VISIBLE : View.GONE);
    }

    /**
     * The null checks let it run before initAdView or more than once. The timer is cancelled first
     * so that its onFinish cannot run this again; then the ad views are hidden and adData is
     * destroyed.
     */
    private void releaseAd() {

        LogUtil.logDebug("VIDEO_AD", "removeAd start to play video");

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countDownText != null) {
            countDownText.setVisibility(GONE);
        }
        if (closeButton != null) {
            closeButton.setVisibility(GONE);
        }
        if (adContainer != null) {
            adContainer.setVisibility(GONE);
        }
        if (adData != null) {
            adData.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending show, swap and request messages before the views they touch go away.
        handler.removeCallbacksAndMessages(null);

        if (adData != null) {
            adData.destroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only video ads have playback to pause or resume.
        if (adData != null && adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            adData.pauseVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adData != null && adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            adData.resumeVideo();
        }
    }
}
