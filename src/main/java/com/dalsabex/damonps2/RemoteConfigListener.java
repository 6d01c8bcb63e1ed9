/*
 * Handles the remote config fetch that NetworkProbe starts in SplashActivity.startSplashFlow, and
 * decides how the splash continues. On success it applies the config and may first download a
 * newer subscription database; after that, proceedAfterConfig either fetches products or starts
 * the splash ad. On failure it either enters main or runs a network check. Results that touch UI
 * are posted to the activity's main handler. When a download starts, proceedAfterConfig is called
 * from the download callback and not from onFetchSuccess.
 */
package com.dalsabex.damonps2;

import com.dalsabex.damonps2.utils.MyApp;

import java.io.File;
import java.io.IOException;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.ChannelConfig;
import unnamed.EventTracker;
import unnamed.FileUtils;
import unnamed.LogUtils;
import unnamed.NetworkProbe;
import unnamed.ProductCatalog;
import unnamed.RemoteConfigManager;
import unnamed.UrlBuilder;

public class RemoteConfigListener implements NetworkProbe.FetchListener {

    /**
     * The splash screen this listener drives. ProductsListener also reaches the activity through
     * this field.
     */
    public final SplashActivity activity;

    public RemoteConfigListener(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Timeout action of the loading dialog shown in fetchProducts. If no product result arrives
     * within adWaitTimeout ms, it toasts a network error and still starts the splash ad, unless
     * main entry has begun.
     */
    public final void showNetworkErrorAndRetry() {
        AppUtils2.showToastResDuration(R.string.network_error);
        if (!SplashActivity.getIsEnteringMain(activity)) activity.startSplashAd();
    }

    @Override
    public void onFetchFail(int failType) {
        // Elapsed time is measured from loadStartTime, which is set just before the probe starts.
        // For example, a failure 1800 ms after the start with failType 2 is tracked as
        // remoteconfig_fail_1800_2.
        LogUtils.warn("SplashActivity",
                "SplashActivity::onFetchFail, failType: " + failType + ", loadtime="
                        + (System.currentTimeMillis() - SplashActivity.getLoadStartTime(activity)));
        EventTracker.track(SplashActivity.getAppContext(activity), "RemoteConfig",
                String.format("remoteconfig_fail_%d_%d", (System.currentTimeMillis()
                                - SplashActivity.getLoadStartTime(activity)),
                        failType));
        SplashActivity.getMainHandler(activity).post(() -> onFetchFailed(failType));
    }

    @Override
    public void onFetchSuccess() {
        ChannelConfig.applyRemoteConfig(SplashActivity.getAppContext(activity));
        LogUtils.debug("SplashActivity",
                "SplashActivity::onFetchSuccess, loadtime="
                        + (System.currentTimeMillis() - SplashActivity.getLoadStartTime(activity)));
        EventTracker.track(SplashActivity.getAppContext(activity), "RemoteConfig",
                String.format("remoteconfig_success_%d", (System.currentTimeMillis()
                        - SplashActivity.getLoadStartTime(activity))));

        // startTime marks the start of the optional download, so onSubsDownloaded can log how long
        // it took.
        long startTime = System.currentTimeMillis();
        long metaVersion = RemoteConfigManager.getMetaDataVersion();
        // Version of the installed database, which onSubsDownloaded stores after a successful
        // install. It counts as 0 when the database file is missing, so any positive remote
        // version triggers a download.
        long localVersion = MyApp.getDataStore().getInt("WarnLeve23", 0);
        File localDb = new File(MyApp.getSubsPath());
        if (!localDb.exists()) {
            localVersion = 0;
        }

        LogUtils.debug("SplashActivity",
                "SplashActivity::onFetchSuccess, getMetaDataVersion=" + metaVersion
                        + "，localVersion=" + localVersion);

        boolean userNotFirstTime = AppUtils.isUserNotFirstTime();
        LogUtils.debug("SplashActivity",
                "SplashActivity::onFetchSuccess, userNotFirstTime=" + userNotFirstTime);
        // Downloads only for returning users, when AppUtils.canDownload allows it and the remote
        // version is newer. For example, remote 12 against local 11 fetches subs4_12.db, while 11
        // against 11 goes straight to proceedAfterConfig.
        if (userNotFirstTime
                && AppUtils.canDownload(SplashActivity.getAppContext(activity))
                && metaVersion > localVersion) {

            String downloadUrl = UrlBuilder.buildUrl(String.format("subs4_%s.db", metaVersion));
            LogUtils.debug("SplashActivity", "downloadUrl:" + downloadUrl);

            // The download lands in the app's external files directory first. The live database is
            // replaced only later, by the copy and rename in onSubsDownloaded.
            String cacheFile = activity.getExternalFilesDir(null) + "/subs4.db";
            File cacheFileObj = new File(cacheFile);
            try {
                // A failure to create the empty file is only logged, and the download is still
                // started.
                if (!cacheFileObj.exists()) cacheFileObj.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            FileUtils.downloadFile(downloadUrl, cacheFile,
                    (result, bytesDownloaded) ->
                            onSubsDownloaded(startTime, cacheFileObj, localDb, metaVersion,
                                    result, bytesDownloaded));
            // Returning here leaves proceedAfterConfig to the download callback, so the splash
            // waits until the download reports an end result.
            return;
        }
        proceedAfterConfig();
    }

    public final void proceedAfterConfig() {
        // Products count as already present when the catalog JSON is loaded, or on a pro build
        // whose glShaderMaxSampleC preference reads 64. In both cases the product fetch is
        // skipped.
        boolean alreadyHasProducts =
                ProductCatalog.getProductsJson() != null
                        || (ChannelConfig.isProBuild()
                        && AppUtils2.getPrefInt("glShaderMaxSampleC", 64) == 64);
        if (!alreadyHasProducts) {
            // Both branches post to the main handler because this method is also reached from the
            // download callback.
            SplashActivity.getMainHandler(activity).post(() -> fetchProducts());
        } else {
            SplashActivity.getMainHandler(activity).post(() -> onProceed());
        }
    }

    public final void fetchProducts() {
        activity.hideLoading();
        // adWaitTimeout comes from field 0 of the ad timeout string. For example, "3000|4000|5000"
        // gives a 3000 ms wait for the product dialog.
        SplashActivity.setAdWaitTimeout(activity,
                Long.parseLong(RemoteConfigManager.getAdTimeout().split("\\|")[0]));
        SplashActivity.getLoadingView(activity).showDialog(
                activity.getString(R.string.connectserver),
                SplashActivity.getAdWaitTimeout(activity),
                () -> showNetworkErrorAndRetry());
        // ProductsListener receives the result and uses this listener's activity to start the
        // splash ad.
        ProductCatalog.fetchProducts(
                SplashActivity.getAppContext(activity), 0, new ProductsListener(this));
    }

    public final void onProceed() {
        activity.startSplashAd();
    }

    public final void onFetchFailed(int failType) {
        activity.hideLoading();
        // The splash stops for a network check only when the channel checks the network on failure
        // and the cached fetch has expired. In every other case the app enters main despite the
        // failure.
        boolean recommended = ChannelConfig.checksNetworkOnFail() && RemoteConfigManager.isFetchExpired();
        if (!recommended) {
            SplashActivity.enterMainOf(activity);
        } else {
            // failType 1 goes to the network check without a toast; every other fail type shows
            // network_fail first.
            if (failType == 1) {
                activity.checkNetwork(activity);
            } else {
                AppUtils2.showToastResDuration(R.string.network_fail);
                activity.checkNetwork(activity);
            }
        }
    }

    public final void onSubsDownloaded(long startTime, File cacheFile, File localDb, long metaVersion,
                                  int result, long bytesDownloaded) {
        // Logs the result code, the byte count and the time elapsed since onFetchSuccess began the
        // download.
        LogUtils.info("SplashActivity",
                result + " download completed! subs4: " + bytesDownloaded
                        + "，耗时(ms)：" + (System.currentTimeMillis() - startTime));
        // Result 1 only reports progress. Only result 0 installs the file; 0 and 3 end the download.
        // Files of 1024 bytes or less are not installed, and the version is stored only after the
        // copy succeeds.
        if (result == 1) {
            return;
        }
        if (result == 0) {
            // Result codes other than 0 and 1 skip installing, keep the existing database and
            // continue the flow.
            if (cacheFile.length() > 1024) {
                try {
                    // Copying to a .tmp sibling and then renaming means the database path never
                    // holds a partly written file.
                    File tmpDb = new File(localDb.getPath() + ".tmp");
                    if (tmpDb.exists()) tmpDb.delete();
                    FileUtils.copyFile(cacheFile, tmpDb);
                    // An incomplete copy keeps the old database.
                    if (tmpDb.length() != cacheFile.length()) throw new IOException("copy failed");
                    if (localDb.exists()) localDb.delete();
                    if (!tmpDb.renameTo(localDb)) throw new IOException("rename failed");
                    MyApp.getDataStore().putLong("WarnLeve23", metaVersion);
                    cacheFile.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached for every result other than 1, whether or not the file was installed, so the
        // splash flow continues once the download ends.
        proceedAfterConfig();
    }
}
