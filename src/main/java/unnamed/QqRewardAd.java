/*
 * Drives one rewarded video ad slot from the ad SDK. The constructor creates the SDK ad with this
 * object as its listener, start or reset asks for a load, and findIndex checks state through
 * canShow before calling showAD. SDK callbacks update the shared flags adLoaded, loading,
 * errorCode, retryCount and rewarded, and forward load, click, reward and close events to the
 * AdCallback. A failed load is requested again from onError up to maxRetryCount times, and closing
 * an ad clears the state so the next show attempt loads a fresh ad.
 */
package unnamed;

import android.content.Context;

import com.dalsabex.damonps2.utils.MyApp;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.Map;

public class QqRewardAd extends AbstractDecoder implements RewardVideoADListener {

    /**
     * Field initializers have already run when this body starts. context must be assigned before
     * the SDK ad is built, because that constructor reads this.context. Creating the ad does not
     * load it; that waits for requestAd.
     */
    public QqRewardAd(Context context, AdCallback adCallback, int i, String str) {
        LogUtil.logError("ad", toString().replace("com.dalsabex.damonps2.", "") + ": create, adPlacement=" + i);
        this.context = context;
        this.listener = adCallback;
        this.adPlacement = i;
        this.adPosId = str;
        this.rewardVideoAd = new RewardVideoAD(this.context, this.adPosId, this);
    }

    /**
     * The SDK start result is only logged, and no field of this class changes either way.
     */
    public static void initSdk(Context context) {
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override // com.qq.e.comm.managers.GDTAdSdk.OnStartListener
            public void onStartFailed(Exception exc) {
                LogUtil.logInfo("MyAdReward_QQ", "SDK启动失败: " + exc.getMessage());
            }

            @Override // com.qq.e.comm.managers.GDTAdSdk.OnStartListener
            public void onStartSuccess() {
                LogUtil.logDebug("MyAdReward_QQ", "SDK启动成功");
            }
        });
    }

    public Context context;
    /**
     * -1 means no load error is on record. onError stores the SDK code, and both onADLoad and
     * onADClose put it back to -1.
     */
    public int errorCode = -1;
    /**
     * With the value 2, onError calls requestAd again after the first and second failures
     * (retryCount 1 and 2). The third failure makes retryCount 3, which stops the retries, clears
     * loading and resets the count to 0. That gives at most three load attempts in a row.
     */
    public int maxRetryCount = 2;

    public int retryCount = 0;
    public long retryIntervalMs = 1000L;
    public RewardVideoAD rewardVideoAd;
    public int adPlacement;
    public String adPosId;


    public AdCallback listener;

    /**
     * Set by requestAd and cleared by onADLoad, onADClose or an exhausted retry run; start checks
     * it so a second load is not issued while one is pending.
     */
    public boolean loading = false;

    public boolean adLoaded = false;
    public boolean rewarded = false;
    public String adPointName = "";

    public final boolean isAdValid() {
        return this.rewardVideoAd.isValid();
    }

    @Override
    public boolean isReady() {
        boolean bloaded = adLoaded && rewardVideoAd != null;
        LogUtil.logError("ad", toString().replace("com.dalsabex.damonps2.", "") + ": bloaded=" + bloaded);
        return bloaded;
    }

    @Override
    public void start() {
        if (!loading) {
            requestAd();
            LogUtil.logError("ad", toString().replace("com.dalsabex.damonps2.", "") + ": load(): start loading");
        } else {
            LogUtil.logError("ad", toString().replace("com.dalsabex.damonps2.", "") + ": load(): do nothing, already start loading");
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void release() {

    }

    @Override
    public int findIndex(String adPointName) {
        this.adPointName = adPointName;
        // The check is errorCode > 0, while canShow rejects any value other than -1. A stored code
        // of 3 returns 5 here without showing, but a negative code other than -1 gets through to
        // canShow and is rejected there with 4.
        if (errorCode > 0 || listener.isAdReady()) {
            return 5;
        }
        int canShow = canShow(adPointName);
        LogUtil.logError("ad", toString().replace("com.dalsabex.damonps2.", "") + ": tryShowAd, canShow=" + canShow + ", AdPointName=" + this.adPointName);
        if (canShow == 0 && isAdValid()) {
            this.rewardVideoAd.showAD();
        }
        // The caller gets 0 whether or not showAD was called.
        return 0;
    }

    @Override
    public void reset() {
        triggerRetry();
    }

    /**
     * Returns 4 when the ad cannot be shown and 0 otherwise. When nothing is loaded and no load is
     * pending, it starts a load and returns 0, and findIndex then depends on isAdValid to decide
     * whether to show. While a load is pending, control falls through to the hasShown check.
     */
    public final int canShow(String adPointName) {
        if (errorCode != -1 || this.rewardVideoAd == null) {
            Ps2Tracker.saveKeyValue(this.context, "AdShow", String.format("%s_ShowFail_OtherError%d", adPointName, errorCode));
            return 4;
        }
        if (!adLoaded && !loading) {
            requestAd();
            return 0;
        }
        if (this.rewardVideoAd.hasShown()) {
            LogUtil.logError("ad", toString().replace("com.dalsabex.damonps2.", "") + ": ad has been shown...");
            Ps2Tracker.saveKeyValue(this.context, "AdShow", String.format("%s_ShowFail_hasShown", adPointName));
            // adLoaded has to be cleared before requestAd, because requestAd does nothing while
            // adLoaded is true.
            adLoaded = false;
            requestAd();
            return 4;
        }
        Ps2Tracker.saveKeyValue(this.context, "AdShow", String.format("%s_ShowOK", adPointName));
        return 0;
    }

    public final void requestAd() {
        // The guard ignores loading, so callers check it themselves. loading becomes true even
        // when no SDK ad object exists.
        if (!listener.isAdReady() && !adLoaded) {
            LogUtil.logError("ad", toString().replace("com.dalsabex.damonps2.", "") + ": loadAd...");
            RewardVideoAD rewardVideoAD = this.rewardVideoAd;
            if (rewardVideoAD != null) {
                rewardVideoAD.loadAD();
            }
            loading = true;
            Ps2Tracker.saveKeyValue(context, "AdRawData", "QQ_RewardAd_request");
        }
    }

    public void triggerRetry() {
        // When the slot is not loaded and the count is still within the limit, retryCount goes
        // back to 0 first, so onError gets a fresh set of retries after this request.
        if (!adLoaded && this.retryCount <= this.maxRetryCount) {
            LogUtil.logError("ad", toString().replace("com.dalsabex.damonps2.", "") + ": triggerRetry: retry now");
            this.retryCount = 0;
            requestAd();
            return;
        }
        LogUtil.logError("ad", toString().replace("com.dalsabex.damonps2.", "") + ": triggerRetry: do nothing");
    }

    @Override
    public void onADClick() {
        LogUtil.logError("onADClick", toString().replace("com.dalsabex.damonps2.", "") + ": onADClick()");
        this.listener.onAdLeftApplication();
        MyApp.getDataStore().putInt("WarnLevel6", 8);
    }

    @Override
    public void onADClose() {
        LogUtil.logError("ad", toString().replace("com.dalsabex.damonps2.", "") + ": onAdClosed(), AdPointName=" + this.adPointName);
        Ps2Tracker.saveKeyValue(this.context, "AdRawData", "QQ_RewardAd_onRewardedVideoAdClosed");
        listener.onAdClosed();
        // The reward outcome is passed on before it is cleared below. Clearing adLoaded and
        // loading lets the next canShow start a new load.
        listener.onAdError(adPointName, 2, rewarded);
        rewarded = false;
        adLoaded = false;
        loading = false;
        this.errorCode = -1;
    }

    @Override
    public void onADExpose() {
        LogUtil.logError("ad", toString().replace("com.dalsabex.damonps2.", "") + ": onADExpose()");
        Ps2Tracker.saveKeyValue(this.context, "AdRawData", "QQ_RewardAd_onRewardedVideoAdStarted");
    }

    @Override
    public void onADLoad() {
        // The flags are set before listener.onAdLoaded, so isReady already returns true inside
        // that callback.
        adLoaded = true;
        loading = false;
        LogUtil.logDebug("ad", "eCPMLevel = " + this.rewardVideoAd.getECPMLevel() + ", ECPM: " + this.rewardVideoAd.getECPM() + " ,video duration = " + this.rewardVideoAd.getVideoDuration() + ", testExtraInfo:" + this.rewardVideoAd.getExtraInfo().get("mp") + ", request_id:" + this.rewardVideoAd.getExtraInfo().get("request_id"));
        errorCode = -1;
        this.retryCount = 0;
        listener.onAdLoaded();
        Ps2Tracker.saveKeyValue(this.context, "AdRawData", "QQ_RewardAd_onRewardedVideoAdLoaded");
    }

    @Override
    public void onADShow() {
        LogUtil.logError("ad", toString().replace("com.dalsabex.damonps2.", "") + ": onADShow()");
        Ps2Tracker.saveKeyValue(this.context, "AD_Show_GDT", "QQ_RewardAd_show");
        Ps2Tracker.saveKeyValue(this.context, "AdRawData", "QQ_RewardAd_onRewardedVideoAdOpened");
    }

    @Override
    public void onError(AdError adError) {
        StatsUtils.recordStatsFields(adPointName, "qq_reward", "0", String.valueOf(adError.getErrorCode()));
        String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
        LogUtil.logVerbose("ad", "MyAdReward_QQ: onRewardedVideoAdFailedToLoad(): errorCode=" + adError.getErrorCode() + ", errMsg=" + adError.getErrorMsg() + ", try count=" + this.retryCount);
        Ps2Tracker.saveKeyValue(this.context, "AD_NoFill", String.format("QQ_RewardAd_onRewardedVideoAdFailed_%d", adError.getErrorCode()));
        this.errorCode = adError.getErrorCode();
        this.retryCount++;
        if (this.retryCount <= this.maxRetryCount) {
            requestAd();
        } else {
            loading = false;
            this.retryCount = 0;
        }
        LogUtil.logError("ad", toString().replace("com.dalsabex.damonps2.", "") + ": onRewardedVideoAdFailedToLoad(): retry count=" + this.retryCount);
    }

    @Override
    public void onReward(Map map) {
        StatsUtils.recordStatsFields(adPointName, "qq_reward", "2", "");
        LogUtil.logError("ad", toString().replace("com.dalsabex.damonps2.", "") + ": onRewarded() ***************, AdPointName=" + this.adPointName);
        if (!this.adPointName.isEmpty()) {
            Ps2Tracker.saveKeyValue(this.context, "AdRawData", String.format("%s_onRewarded", this.adPointName));
        }
        Ps2Tracker.saveKeyValue(this.context, "AdRawData", "QQ_RewardAd_onRewarded");
        // onADClose reads this flag and reports it to the listener, then clears it.
        rewarded = true;
        this.listener.onAdEvent(this.adPointName, 3);
    }

    @Override
    public void onVideoCached() {
        LogUtil.logError("ad", toString().replace("com.dalsabex.damonps2.", "") + ": onVideoCached()");
        Ps2Tracker.saveKeyValue(this.context, "AdRawData", "QQ_RewardAd_onRewardedVideoAdLoaded");
    }

    @Override
    public void onVideoComplete() {
        LogUtil.logError("ad", toString().replace("com.dalsabex.damonps2.", "") + ": onRewardedVideoCompleted()");
        Ps2Tracker.saveKeyValue(this.context, "AdRawData", "QQ_RewardAd_onRewardedVideoCompleted");
    }
}
