/*
 * Shows a reward ad in its own activity and returns the outcome to the activity that started it.
 * onCreate posts a load timeout to timeoutHandler, builds a QqRewardAd that reports to the single
 * listener from getAdListener, and starts it. The timeout message, an error callback, or a load
 * callback can each end the activity through applyResult or finishWithResult, which store the
 * outcome in MyApp.rewardAdResult and return it as intent extras. The caller builds the launch
 * intent with createIntent and decodes the reply with the static handleActivityResult, which
 * replays the outcome into the caller's AdCallback.
 */
package com.dalsabex.damonps2.GDT;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalsabex.damonps2.utils.MyApp;

import unnamed.AdCallback;
import unnamed.AdConfig;
import unnamed.AnalyticsTracker;
import unnamed.Logger;
import unnamed.QqRewardAd;
import unnamed.StringUtils2;

/**
 * Full-screen host for a reward ad that is started for a result. It always finishes with RESULT_OK
 * (-1), and the real outcome travels in the "AdResult" boolean extra, which handleActivityResult
 * reads back.
 */
public class MyAdReward_QQActivity extends Activity {
    /**
     * Set only when onCreate calls start() a second time, and cleared by the first onAdLoaded, so
     * the load handling there runs once.
     */
    public boolean adRequested = false;
    /**
     * Once true, a timeout message that arrives later no longer ends the activity.
     */
    public boolean adLoaded = false;
    /**
     * Set true by onAdEvent and by setRewardGranted.
     */
    public boolean rewardGranted = false;
    public String adPointName = "";
    public AdCallback adListener;
    public QqRewardAd rewardAd;
    public Context context;
    /**
     * Message 1 is the load timeout posted in onCreate; if no ad has loaded when it arrives, the
     * activity finishes with a false result.
     */
    public Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1 && !isAdLoaded(MyAdReward_QQActivity.this)) {
                Logger.logError("ad", MyAdReward_QQActivity.this.toString().replace("com.dalsabex.damonps2.", "") + ": handleMsg MSG_GO_MAIN");
                AnalyticsTracker.saveKeyValue(MyAdReward_QQActivity.this, "AD_ShlouldShow_Total", "ShouldShow_QQ_RewardAdActivity_fail");
                // applyResult stores the outcome in MyApp.rewardAdResult and then finishes with
                // it.
                applyResultTo(MyAdReward_QQActivity.this, false);
            }
        }
    };
    public String adId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // The load timeout is the eighth '|'-separated field of the ad config
        this.timeoutHandler.sendEmptyMessageDelayed(1, Long.parseLong(AdConfig.getAdTimeout().split("\\|")[7]));
        AnalyticsTracker.stop(this);
        this.adPointName = getIntent().getStringExtra("AdPointName");
        this.adId = getIntent().getStringExtra("ID");
        Logger.logError("ad", toString().replace("com.dalsabex.damonps2.", "") + ": create, mAdPointName=" + this.adPointName + ", mID=" + this.adId);
        // The listener passed here is the cached one from getAdListener, so every ad callback
        // lands in the same instance.
        this.rewardAd = new QqRewardAd(this.context, getAdListener(), 3, this.adId);
        this.rewardAd.start();
        // The second start() and the adRequested flag happen only when findIndex("SplashAD") is
        // nonzero, so onAdLoaded's finishing branch is reachable only on this path.
        if (this.rewardAd.findIndex("SplashAD") != 0) {
            this.rewardAd.start();
            this.adRequested = true;
        }
    }

    /**
     * Creates the callback on first use and caches it in adListener, so later calls return that
     * same object.
     */
    public final AdCallback getAdListener() {
        if (this.adListener == null) {
            this.adListener = new AdCallback() {
                @Override
                public void onAdLoaded() {
                    MyAdReward_QQActivity.this.adLoaded = true;
                    if (MyAdReward_QQActivity.this.adRequested) {
                        MyAdReward_QQActivity.this.adRequested = false;
                        // Drops the pending timeout so it cannot finish the activity after the
                        // load path has run.
                        MyAdReward_QQActivity.this.timeoutHandler.removeCallbacksAndMessages(null);
                        // When findIndex of the ad point name is nonzero, the activity ends with a
                        // false result; otherwise it stays open.
                        if (MyAdReward_QQActivity.this.rewardAd.findIndex(MyAdReward_QQActivity.this.adPointName) != 0) {
                            MyApp.rewardAdResult = false;
                            MyAdReward_QQActivity.this.finishWithResult(false);
                        }
                    }
                }

                @Override
                public void onAdError(String adPointName, int adShowStyle, Boolean isFinish) {
                    // Cancels the timeout first so the activity is not finished twice, then passes
                    // isFinish on as the result.
                    MyAdReward_QQActivity.this.timeoutHandler.removeCallbacksAndMessages(null);
                    applyResultTo(MyAdReward_QQActivity.this, isFinish);
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdEvent(String adPointName, int adShowStyle) {
                    MyAdReward_QQActivity.this.rewardGranted = true;
                }

                @Override
                public void onAdLeftApplication() {
                    Logger.logError("onADClick", MyAdReward_QQActivity.this.toString().replace("com.dalsabex.damonps2.", "") + ":onAdLeftApplication()");
                    MyApp.getDataStore().putInt("WarnLevel6", 7);
                }

                @Override
                public boolean isAdReady() {
                    // Always reports not ready.
                    return false;
                }
            };
        }
        return this.adListener;
    }

    /**
     * The ad point name is echoed back so the caller can tell which ad point the reply belongs to.
     */
    public final void finishWithResult(boolean adIsOK) {
        Intent intent = new Intent();
        intent.putExtra("AdResult", adIsOK);
        intent.putExtra("AdPointName", this.adPointName);
        setResult(-1, intent);
        finish();
    }

    /**
     * result must not be null, because it is unboxed when passed to finishWithResult.
     */
    public final void applyResult(Boolean result) {
        MyApp.rewardAdResult = result;
        finishWithResult(result);
    }

    /**
     * Replies with any other request code or result code are ignored. For request code 138 with
     * RESULT_OK, data must be non-null. With AdResult=true for point "p", it calls onAdEvent("p",
     * 2) and then onAdError("p", 2, true). Otherwise it shows a toast and calls onAdError("p", 2,
     * false).
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, AdCallback adListener) {
        if (requestCode == 138 && resultCode == -1) {
            boolean adResult = data.getBooleanExtra("AdResult", false);
            String adPointName = data.getStringExtra("AdPointName");
            Logger.logError("ad", "MyAdReward_QQActivity : checkActivityResult: requestCode=" + requestCode + ", AdPointName=" + adPointName + ", AdResult=" + adResult);
            if (adResult) {
                MyApp.rewardAdResult = true;
                adListener.onAdEvent(adPointName, 2);
                adListener.onAdError(adPointName, 2, true);
                return;
            }
            MyApp.rewardAdResult = false;
            StringUtils2.showToastText("AD not available.");
            adListener.onAdError(adPointName, 2, false);
        }
    }

    /**
     * onCreate reads these extras back as the ad point name and the id handed to QqRewardAd.
     */
    public static Intent createIntent(Context context, String adPointName, String id) {
        Intent intent = new Intent(context, MyAdReward_QQActivity.class);
        intent.putExtra("AdPointName", adPointName);
        intent.putExtra("ID", id);
        return intent;
    }

    /**
     * Gives the timeout handler and the callbacks a single route into applyResult.
     */
    public static void applyResultTo(MyAdReward_QQActivity activity, Boolean result) {
        activity.applyResult(result);
    }

    public static QqRewardAd getRewardAd(MyAdReward_QQActivity activity) {
        return activity.rewardAd;
    }

    public static boolean isAdLoaded(MyAdReward_QQActivity activity) {
        return activity.adLoaded;
    }

    public static boolean isAdRequested(MyAdReward_QQActivity activity) {
        return activity.adRequested;
    }

    public static String getAdPointName(MyAdReward_QQActivity activity) {
        return activity.adPointName;
    }

    public static void setRewardGranted(MyAdReward_QQActivity activity, boolean granted) {
        activity.rewardGranted = granted;
    }

    public static Handler getTimeoutHandler(MyAdReward_QQActivity activity) {
        return activity.timeoutHandler;
    }

    /**
     * Setting this to true stops a pending timeout from ending the activity.
     */
    public static void setAdLoaded(MyAdReward_QQActivity activity, boolean loaded) {
        activity.adLoaded = loaded;
    }

    /**
     * Setting this to true lets the next onAdLoaded run its finishing check again.
     */
    public static void setAdRequested(MyAdReward_QQActivity activity, boolean requested) {
        activity.adRequested = requested;
    }

    public static void finishActivityWithResult(MyAdReward_QQActivity activity, boolean adIsOK) {
        activity.finishWithResult(adIsOK);
    }
}
