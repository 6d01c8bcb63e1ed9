/*
 * Static Android helpers built on AppUtils2. They convert dp to pixels, read an APK archive's
 * identity, report storage use, switch the app locale, hide the soft keyboard and restart an
 * activity. Network helpers use AppUtils2's isNetworkConnected and getNetworkType to toast an
 * error, gate downloads, or show a dialog that leads into system settings. The first-run flag is
 * read and written through AppUtils2's preference helpers.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;

import java.util.Locale;

public abstract class AppUtils extends AppUtils2 {
    /**
     * Finishes the activity and relaunches it with its own intent; calling
     * overridePendingTransition(0, 0) after both the finish and the start suppresses the exit and
     * enter animations, so the restart looks instant.
     */
    public final static void restartActivity(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
        activity.startActivity(activity.getIntent());
        activity.overridePendingTransition(0, 0);
    }


    //从 APK 文件中获取应用程序的包名、应用程序名称和版本号。
    public static String[] getApkInfo(Context context, String filesPath) {
        // The array has four slots: package name, label, versionCode as text and versionName,
        // which can be null. If the archive cannot be parsed, an empty array is returned instead,
        // so callers must check the length before indexing.
        String[] pkgInfo = new String[4];
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filesPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // An archive that is not installed has no source directory, so both paths point at the
            // file; this lets the label and icon load from its resources.
            appInfo.sourceDir = filesPath;
            appInfo.publicSourceDir = filesPath;
            String appName = packageManager.getApplicationLabel(appInfo).toString();
            String pkgName = appInfo.packageName; //得到安装包名称
            String apkVersion = packageInfo.versionName;//得到版本信息
            long apkVersionCode = packageInfo.getLongVersionCode();//得到版本号
            packageManager.getApplicationIcon(appInfo); //得到图标信息
            appInfo.loadIcon(packageManager);
            String pkgInfoStr = String.format("PackageName:%s, Vesion: %s, AppName: %s", pkgName, apkVersion, appName);
            LogUtil.logWarning("apkInfo", String.format("PkgInfo: %s", pkgInfoStr));
            pkgInfo[0] = pkgName;
            pkgInfo[1] = appName;
            // The long version code becomes decimal text, e.g. 1042 gives "1042".
            pkgInfo[2] = apkVersionCode + "";
            pkgInfo[3] = apkVersion;
            return pkgInfo;
        }
        return new String[]{};
    }


    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.625 gives
     * 26.25 + 0.5 = 26.75, truncated to 26.
     */
    public static int dpToPx(Context context, float dp) {
        try {
            // Get the screen's density scale
            final float scale = context.getResources().getDisplayMetrics().density;
            // Convert the dps to pixels, based on density scale
            return (int) (dp * scale + 0.5f);
        } catch (Exception e) {
            // If the display metrics cannot be read, the dp value is returned unscaled and
            // truncated toward zero.
            return (int) dp;
        }
    }

    /**
     * 获取存储空间使用情况
     *
     * @return 如`80 GB / 500 GB`
     */
    public static String getStorageUsage(String storagePath) {
        try {
            StatFs statFs = new StatFs(storagePath);
            // 获取空闲空间大小
            long freeSpace = statFs.getFreeBytes();
            // 获取总空间大小
            long totalSpace = statFs.getTotalBytes();
            // 计算存储空间使用情况
            long usedSpace = totalSpace - freeSpace;
            // Both figures are whole binary gigabytes from integer division, so fractions are
            // dropped: 64,000,000,000 total bytes show as 59 GB.
            return String.format("%d GB / %d GB", usedSpace / 1024 / 1024 / 1024, totalSpace / 1024 / 1024 / 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string is returned when StatFs fails, for example on a path that does not
        // exist.
        return "";
    }

    public static final Locale setAppLocale(Context context, String languageCode) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // The whole code becomes the locale's language, so a region-suffixed code other than the
        // two handled below is not split into language and region.
        config.locale = new Locale(languageCode);
        if (languageCode.equals("zh-rTW")
                || languageCode.equals("zh-rHK")) {
            // Both the Taiwan and the Hong Kong code map to the same traditional Chinese locale.
            config.locale = Locale.TAIWAN;
        }
        // The Configuration from getConfiguration is changed in place and then pushed back, so
        // later lookups through these Resources use the new locale.
        resources.updateConfiguration(config, dm);
        return config.locale;
    }

    //Method to hide keyboard
    public static void hideKeyboard(Activity activity, EditText postCommentET) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is hidden unless the input method is active and the field is attached to a
        // window, because hiding needs the field's window token.
        if (imm.isActive()) {     //隐藏软键盘
            if (postCommentET.getWindowToken() != null) {
                // HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED.
                imm.hideSoftInputFromWindow(
                        postCommentET.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Toasts the network error when there is no network.
     */
    public static boolean checkNetwork(Activity activity) {
        // Returns false after the toast so that the caller can stop its action.
        if (isNetworkConnected()) {
            return true;
        }
        showToastRes(R.string.network_error);
        return false;
    }

    /**
     * Downloads need a network.
     */
    public static boolean canDownload(Context context) {
        // Any network type other than 0 counts as usable.
        return getNetworkType() != 0;
    }

    public static String getLanguage() {
        return MyApp.language;
    }

    public static boolean isLargeScreen() {
        // Only the size bits of screenLayout are compared; the size constants rise with screen
        // size, so both LARGE and XLARGE pass.
        return (MyApp.getAppContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Builds that run offline do not wait for the network to come back.
     */
    public static boolean isNetworkCheckDisabled() {
        return AppConfig.isOfflineBuild();
    }

    /**
     * False on the first call ever, true from then on.
     */
    public static boolean isUserNotFirstTime() {
        // Reading the flag also sets it, so a second call returns true even on the first launch;
        // call this once per decision.
        boolean notFirst = getPrefBoolean("UserNotFirstTime", false);
        if (!notFirst) {
            putPrefBoolean("UserNotFirstTime", true);
        }
        return notFirst;
    }

    /**
     * Consent is needed until the privacy agreement was accepted ("ErrorLevel66").
     */
    public static boolean needsPrivacyConsent(Context context) {
        return !hasErrorFlag();
    }

    public static void openNetworkSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (ActivityNotFoundException e) {
            // Devices without a wireless settings screen fall back to the top-level settings
            // screen.
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    public static void showNoNetworkDialog(final Activity activity) {
        // Showing a dialog on an activity that is finishing would fail, so the call is skipped
        // then.
        if (activity.isFinishing()) {
            return;
        }
        // OK opens the network settings; Cancel only closes the dialog.
        new AlertDialog.Builder(activity, R.style.MySimpleAlertDialogStyle)
                .setTitle(R.string.NoNetwork)
                .setMessage(R.string.network_fail)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> openNetworkSettings(activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void putInt(String key, int value) {
        putPrefInt(key, value);
    }

    /**
     * The coins-per-ad channel is worked out again on next use.
     */
    public static void refreshState() {
        cachedChannel = 0;
    }

    public static void releaseResources() {
        // Cancels the current toast through AppUtils2.
        cancelToast();
    }
}
