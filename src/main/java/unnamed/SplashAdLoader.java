/*
 * Requests a full-screen splash ad for a SplashActivity and reacts to the ad SDK's callbacks.
 * loadSplashAd takes the position id from a "prefix:posId" placement and calls showSplashAd, which
 * hides the skip view, records the start time and asks SplashAD to fill the container. The
 * listener logs each event and records tracking key-values unless the AppConfig brand check is
 * true. It also drives the activity: presenting hides loading and the placeholder, dismissal
 * resumes the activity, and no-fill hides loading and calls startAd.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsabex.damonps2.SplashActivity;
import com.dalsabex.damonps2.utils.MyApp;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

//加载并展示广点通开屏广告
public class SplashAdLoader {
    public static String TAG = "SplashActivityB";
    public SplashActivity activity;
    public SplashAD splashAD;
    /**
     * Wall-clock milliseconds taken when the ad request starts.
     */
    public long startTime;

    public SplashAdLoader(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    public final void showSplashAd(final Activity context, ViewGroup callerContainer, final View skipView, String strPosId, SplashADListener listener, int fetchDelay) {
        skipView.setVisibility(View.GONE);
        this.startTime = System.currentTimeMillis();
        // The SDK receives fetchDelay unchanged; loadSplashAd always passes 0.
        this.splashAD = new SplashAD(context, strPosId, listener, fetchDelay);
        this.splashAD.showFullScreenAd(callerContainer);
        Ps2Tracker.saveKeyValue(context, "AdRawData", "QQ_SplashAd_request");
    }

    // placement is "<prefix>:<posId>"
    public void loadSplashAd(ViewGroup container, final TextView skipContainer, String placement) {
        // split(":")[1] takes the text between the first and second colon, e.g. "a:123" gives
        // "123" and "a:b:c" gives "b". A placement with no colon throws
        // ArrayIndexOutOfBoundsException.
        showSplashAd(this.activity, container, skipContainer, placement.split(":")[1], new SplashADListener() {
            @Override
            public void onADClicked() {
                LogUtil.logInfo(SplashAdLoader.TAG, "SplashADClicked");
                // Tracking writes are skipped when the AppConfig brand check is true, but logging
                // still happens.
                if (!AppConfig.isHuaweiBrand()) {
                    Ps2Tracker.saveKeyValue(SplashAdLoader.this.activity, "AdRawData", "QQ_SplashAd_onADClicked");
                    Ps2Tracker.saveKeyValue(SplashAdLoader.this.activity, "AdTable1", "QQ_SplashAd_click");
                }
            }

            @Override
            public void onADDismissed() {
                LogUtil.logInfo(SplashAdLoader.TAG, "SplashAD Dismissed");
                if (!AppConfig.isHuaweiBrand()) {
                    Ps2Tracker.saveKeyValue(SplashAdLoader.this.activity, "AdRawData", "QQ_SplashAd_onADDismissed");
                }
                // Dismissal always hands control back through onSplashResume, whichever tracking
                // branch ran.
                SplashAdLoader.this.activity.onSplashResume();
            }

            @Override
            public void onADExposure() {
                LogUtil.logInfo(SplashAdLoader.TAG, "SplashADExposure");
                if (!AppConfig.isHuaweiBrand()) {
                    Ps2Tracker.saveKeyValue(SplashAdLoader.this.activity, "AdRawData", "QQ_SplashAd_onADExposure");
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // Reads the splashAD field, which showSplashAd assigns before asking the SDK to
                // show the ad.
                LogUtil.logInfo(SplashAdLoader.TAG, "onADLoaded expireTimestamp: " + expireTimestamp + ", eCPMLevel = " + SplashAdLoader.this.splashAD.getECPMLevel());
            }

            @Override
            public void onADPresent() {
                SplashAdLoader.this.activity.hideLoading();
                SplashAdLoader.this.activity.splashHolder.setVisibility(View.INVISIBLE);
                // A presented ad sets the static launchCount to 1 and cloudEnabled to true; onNoAD
                // sets cloudEnabled back to false.
                MyApp.launchCount = 1;
                MyApp.cloudEnabled = true;
                // Records the full placement string, not just the position id, with status "2".
                StatsUtils.recordStatsFields(placement, "qq_splash", "2", "");
                if (!AppConfig.isHuaweiBrand()) {
                    Ps2Tracker.saveKeyValue(SplashAdLoader.this.activity, "AdRawData", "QQ_SplashAd_onADPresent");
                    Ps2Tracker.saveKeyValue(SplashAdLoader.this.activity, "AdShow", "QQ_SplashAd_ShowOK");
                    Ps2Tracker.saveKeyValue(SplashAdLoader.this.activity, "AD_Show_GDT", "QQ_SplashAd_show");
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                LogUtil.logWarning(SplashAdLoader.TAG, "SplashADTick " + millisUntilFinished + "ms");
            }

            @Override
            public void onNoAD(AdError adError) {
                SplashAdLoader.this.activity.hideLoading();
                LogUtil.logInfo(SplashAdLoader.TAG, "onNoAD, " + String.format("eCode=%d, errorMsg=%s", new Object[]{Integer.valueOf(adError.getErrorCode()), adError.getErrorMsg()}));
                LogUtil.logInfo(SplashAdLoader.TAG, "onNoAD, 102006\t没有匹配到合适的广告。禁止重试，否则可能触发系统策略导致流量收益下降，文档 https://developers.adnet.qq.com/backend/error_code.html");
                if (!AppConfig.isHuaweiBrand()) {
                    // The error code is appended to the key value, e.g. code 7 ends in
                    // "ErrorCode7".
                    Ps2Tracker.saveKeyValue(SplashAdLoader.this.activity, "AD_NoFill", String.format("QQ_SplashAd_ShowFail_ErrorCode%d", new Object[]{Integer.valueOf(adError.getErrorCode())}));
                    Ps2Tracker.saveKeyValue(SplashAdLoader.this.activity, "AD_ShlouldShow_Total", String.format("ShouldShow_splashAD_fail", new Object[0]));
                    Ps2Tracker.saveKeyValue(SplashAdLoader.this.activity, "AdRawData", String.format("QQ_SplashAd_onNoAD_%d", new Object[]{Integer.valueOf(adError.getErrorCode())}));
                }
                // After a no-fill, the activity continues through startAd.
                MyApp.cloudEnabled = false;
                SplashAdLoader.this.activity.startAd();
            }
        }, 0);
    }
}
