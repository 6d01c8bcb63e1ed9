/*
 * Loads and shows one interstitial through the com.qq.e UnifiedInterstitialAD and reports its
 * events to an AdCallback and Ps2Tracker. start calls loadInterstitialAd, which builds the ad in
 * getOrCreateAd and requests it. The SDK listener sets loaded on onADReceive, retries on onNoAD,
 * and on onADClosed destroys the instance and requests the next one. isReady and findIndex read
 * loaded: isReady restarts loading once retries run out, and findIndex shows the ad when it can.
 * The public fields are the state shared between these methods and the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.dalsabex.damonps2.utils.MyApp;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class QQInterstitialAd extends AbstractDecoder {

    public UnifiedInterstitialAD interstitialAd;
    public String lastAdId;

    public AdCallback adListener;

    public Context context;
    public int adPlacement;
    public String adId;
    public String adPointName = "";

    /**
     * Set only after a request is really issued and cleared by no method here, so start loads at
     * most once; later loads come from the listener and triggerRetryIfNeeded.
     */
    public boolean loadRequested = false;

    public boolean loaded = false;

    public QQInterstitialAd(Context context,
                            AdCallback adListener,
                            int adPlacement,
                            String adId) {
        LogUtil.logError("ad", "MyAdInter_QQ : create, adPlacement=" + adPlacement);

        this.adId = adId;
        this.adPlacement = adPlacement;
        this.context = context;
        this.adListener = adListener;
    }

    @Override
    public boolean isReady() {
        LogUtil.logError("ad", "MyAdInter_QQ : bloaded=" +
                loaded);

        //if not loaded, try to start loading.
        if (!loaded) {
            // A not-ready check doubles as a recovery hook: once retries are exhausted it restarts
            // loading.
            triggerRetryIfNeeded();
        }
        return loaded;
    }

    @Override
    public void start() {
        if (loadRequested == false) {
            loadInterstitialAd();
            LogUtil.logError("ad", "MyAdInter_QQ : load, start loading");
        } else {
            LogUtil.logError("ad", "MyAdInter_QQ : load, do nothing, already start loading");
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void release() {

    }

    @Override
    public int findIndex(String AdPointName) {

        adPointName = AdPointName;
        if (adListener.isAdReady()) {
            return 0;
        } else {
            int canShow = reportShowResult(AdPointName);
            LogUtil.logError("ad", "MyAdInter_QQ : tryShowAd, AdPointName=" +
                    AdPointName + ", canShow=" + canShow);

            if (canShow == 0) {
                interstitialAd.show();
            }

            return canShow;
        }
    }

    @Override
    public void reset() {
    }

    /**
     * Returns 3 when nothing is loaded, 0 otherwise. Example: not loaded, no onNoAD yet, point
     * "menu" stores "QQ_menu_ShowFail_OtherError-1".
     */
    private int reportShowResult(String adPointName){
        int ads_result;
        if (!loaded) {
            ads_result = 3;
            Ps2Tracker.saveKeyValue(context, "AdShow",
String.format("QQ_%s_ShowFail_OtherError%d",adPointName,lastErrorCode));
        } else {
            ads_result = 0;
            Ps2Tracker.saveKeyValue(context, "AdShow", String.format("QQ_%s_ShowOK",adPointName));
        }
        return ads_result;
    }

    /**
     * lastErrorCode keeps the last onNoAD code and returns to -1 on onADReceive; retryCount counts
     * consecutive onNoAD calls against maxRetries.
     */
    public int lastErrorCode = -1;
    public int retryCount = 0;
    public final int maxRetries = 3;    


    public static void enableMultiProcess() {
       MultiProcessFlag.setMultiProcess(true);
    }


    /**
     * Skips loading while the AdCallback has an ad ready or this one is loaded; if getOrCreateAd
     * returns null (context not an Activity), no request is made and loadRequested stays false.
     */
    private void loadInterstitialAd() {
        LogUtil.logError("ad", "MyAdInter_QQ : loadInterstitialAd");
        if ((!adListener.isAdReady()) && (!loaded)) {
            LogUtil.logError("ad", "MyAdInter_QQ : loadAd...");
            if (getOrCreateAd() == null) {
                return;
            }
            interstitialAd.loadAD();
            loadRequested = true;
            Ps2Tracker.saveKeyValue(context, "AdRawData","QQ_InterAd_request");
        }
    }

    public String appId = "YOUR_QQ_APP_ID";

    /**
     * Reuses the instance while adId equals lastAdId; the null test comes first, so lastAdId, null
     * before the first build, is not dereferenced. On a changed adId the old ad is closed and
     * destroyed first.
     */
    public final UnifiedInterstitialAD getOrCreateAd() {
        String adId = this.adId;

        if ((interstitialAd != null) && (lastAdId.equals(adId))) {
            return interstitialAd;
        }

        lastAdId = adId;

        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }

        if (interstitialAd == null) {
            if (context instanceof Activity) {
                Activity act = (Activity) context;

                interstitialAd = new UnifiedInterstitialAD(act, adId, new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        LogUtil.logError("ad", "MyAdInter_QQ : onADReceive");
                        Ps2Tracker.saveKeyValue(context, "AdRawData","QQ_InterAd_onADReceive");
                        // Resetting the counters gives a later failure run its full set of
                        // retries.
                        loaded = true;
                        //reset try count
                        lastErrorCode = -1;
                        retryCount = 0;
                        adListener.onAdLoaded();
                    }

                    @Override
                    public void onVideoCached() {
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        StatsUtils.recordStatsFields(adPointName, "qq_inter", "0", String.valueOf(adError.getErrorCode()));
                        LogUtil.logError("ad", "MyAdInter_QQ : onNoAd(): errorCode=" +
                                adError.getErrorCode() + ", errorMsg=" + adError.getErrorMsg() +
                                ", try count=" + retryCount);
                        LogUtil.logError("ad", "MyAdInter_QQ : 详细码100135:广告位状态冻结，文档 https://developers.adnet.qq.com/backend/error_code.html ");
			Ps2Tracker.saveKeyValue(context, "AD_NoFill",String.format("QQ_InterAd_onNoAD_%d",adError.getErrorCode()));
                        lastErrorCode = adError.getErrorCode();
                        //advise try load again
                        retryCount++;
                        if (retryCount <= maxRetries) {
                            loadInterstitialAd();
                        }
                    }

                    @Override
                    public void onADOpened() {
                        LogUtil.logError("ad", "MyAdInter_QQ : onADOpened");
                        Ps2Tracker.saveKeyValue(context, "AD_Show_GDT","QQ_InterstitialAd_show");
                        Ps2Tracker.saveKeyValue(context, "AdRawData","QQ_InterAd_onADOpened");
                    }

                    @Override
                    public void onADExposure() {
                        LogUtil.logError("ad", "MyAdInter_QQ : onADExposure");
                        Ps2Tracker.saveKeyValue(context, "AdRawData","QQ_InterAd_onADExposure");
                    }

                    @Override
                    public void onADClicked() {
                        LogUtil.logError("ad", "MyAdInter_QQ : onADClicked");
                        Ps2Tracker.saveKeyValue(context, "AdRawData","QQ_InterAd_onADClicked");
                        Ps2Tracker.saveKeyValue(context, "AdTable1","QQ_InterstitialAd_click");
                        adListener.onAdLeftApplication();
                        MyApp.getDataStore().putInt("WarnLevel6", 9);
                    }

                    @Override
                    public void onADLeftApplication() {
                        LogUtil.logError("ad", "MyAdInter_QQ : onADLeftApplication");
                        Ps2Tracker.saveKeyValue(context, "AdRawData","QQ_InterAd_onADLeftApplication");
                        adListener.onAdLeftApplication();
                        // Leaving the application clears loaded, so findIndex returns 3 until the
                        // next onADReceive.
                        loaded = false;
                    }

                    @Override
                    public void onADClosed() {
			            StatsUtils.recordStatsFields(adPointName, "qq_inter", "2", "");
                        LogUtil.logError("ad", "MyAdInter_QQ : onADClosed");
                        Ps2Tracker.saveKeyValue(context, "AdRawData","QQ_InterAd_onADClosed");
                        loaded = false;
                        // Destroying and nulling before loadInterstitialAd makes getOrCreateAd
                        // build a fresh ad; with adId unchanged it would otherwise return the
                        // destroyed one.
                        interstitialAd.destroy();
                        interstitialAd = null;
                        adListener.onAdClosed();
                        adListener.onAdEvent(adPointName, 1);
                        adListener.onAdError(adPointName, 1, Boolean.TRUE);
                        loadInterstitialAd();
                    }

                    @Override
                    public void onRenderSuccess() {
                    }

                    @Override
                    public void onRenderFail() {
                        LogUtil.logError("ad", "MyAdInter_QQ : onRenderFail");
                    }
                });

                // Must follow the assignment above, since configureVideoOption dereferences
                // interstitialAd.
                configureVideoOption();
            } else {
                // No ad is built here, so getOrCreateAd returns null.
                LogUtil.logInfo("MyAdInter_QQ","Context must be an Activity!!!!!!");
                LogUtil.logInfo("MyAdInter_QQ","Context must be an Activity!!!!!!");
                LogUtil.logInfo("MyAdInter_QQ","Context must be an Activity!!!!!!");
            }
        }

        return interstitialAd;
    }

    /**
     * Sets muted autoplay and autoplay policy 1 on the current ad, which must already exist.
     */
    public void configureVideoOption() {
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true) 
                .setAutoPlayPolicy(1) 
                .build(); 
        interstitialAd.setVideoOption(videoOption);
    }

    /**
     * Acts only after onNoAD has pushed retryCount past maxRetries; it resets the count so a new
     * load gets another round of retries.
     */
    public void triggerRetryIfNeeded(){
        if (retryCount > maxRetries) {
            
            LogUtil.logError("ad", "MyAdInter_QQ : triggerRetryIfNeeed: retry now");
            retryCount = 0;
            loadInterstitialAd();
        }
        else
        {
            LogUtil.logError("ad", "MyAdInter_QQ : triggerRetryIfNeeed: do nothing");
        }
    }
}
