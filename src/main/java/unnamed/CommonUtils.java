package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;

import java.util.Collection;
import java.util.Locale;

/**
 * Toasts, size and time texts and small checks for the download and cloud screens; most hand on
 * to AppUtils2.
 */
public abstract class CommonUtils {

    public static void showToast(int resId) {
        AppUtils2.showToastRes(resId);
    }

    public static void showLongToast(int resId) {
        AppUtils2.showToastResDuration(resId);
    }

    public static void showWarningToast(int resId) {
        AppUtils2.showToastResDuration(resId);
    }

    public static void showErrorToast(int resId) {
        AppUtils2.showDialogRes(resId);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static int getLanguageIndex() {
        return AppUtils2.getLanguageIndex();
    }

    /**
     * Bytes as text, e.g. 5,000,000 gives "4MB".
     */
    public static String formatSize(long size) {
        return AppUtils2.formatByteSize(size);
    }

    /**
     * A speed in bytes per second, given as text, e.g. "2048" gives "2KB/s". Text that is not a
     * number is returned as it is.
     */
    public static String formatSpeed(String speed) {
        try {
            return AppUtils2.formatByteSize((long) Float.parseFloat(speed)) + "/s";
        } catch (NumberFormatException e) {
            return speed;
        }
    }

    /**
     * Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05".
     */
    public static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static boolean hasStoragePermission() {
        return AppUtils2.hasStoragePermission();
    }

    /**
     * The downloaded BIOS becomes the selected one.
     */
    public static void installBios(String path) {
        AppUtils2.setBiosPath(path);
    }

    public static void showNotification(String text) {
        NotificationHelper.showSilentNotification(MyApp.getContext(), R.mipmap.ic_gamefile,
                MyApp.getContext().getString(R.string.app_name), text);
    }

    /**
     * Tells how much must be freed before the download fits.
     */
    public static void showLowSpaceDialog(Activity activity, long needSpace) {
        new AlertDialog.Builder(activity, R.style.MySimpleAlertDialogStyle)
                .setMessage(activity.getString(R.string.nomorespace) + " " + formatSize(needSpace))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Reports a recorded video with its save state facts through the "UPLOADVIDEO" message.
     */
    public static void uploadVideo(Activity activity, String name, String md5, String path, String stateMd5, String stateName, String stateType, String frameRate) {
        AppUtils2.uploadVideoAsync(activity, name, md5, path, stateMd5, stateName, stateType, frameRate);
    }
}
