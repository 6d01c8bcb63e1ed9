/*
 * Runs startup checks for an activity and reports through small listener interfaces.
 * verifyNativeLibs scans the installed APK on a background thread for native libraries in the
 * armeabi-v7a or arm64-v8a folders that are not on a fixed name list, calling back on the UI
 * thread at the first one. checkEnvironment probes configured packages and hook frameworks
 * synchronously and reports a warning type. Two preferences persist results, so later calls can
 * skip the scan or keep reporting an earlier finding.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.MyCrash;

public class StartupGuard {

    public interface ResultCallback {
        void onResult(boolean isPackageFounded, int warningType, String info);
    }

    public void verifyNativeLibs(Activity activity, InvalidSoListener callback) {
        // The scan runs only while glShaderMaxSample0 is still 64, its default when unset; after a
        // clean scan it becomes 128 and later calls return without starting a thread.
        boolean isChecked = AppUtils2.getPrefInt("glShaderMaxSample0", 64) == 64;
        if (isChecked) {
            new Thread(() -> {
                long start = System.currentTimeMillis();
                // Entry names come from the installed APK path; a null result is treated the same
                // as finding nothing.
                String[] allEntriesName = AppUtils2.listZipEntries(activity.getApplicationInfo().sourceDir);
                boolean isInvalid = false;
                if (allEntriesName != null) {
                    for (String fileName : allEntriesName) {
                        LogUtil.logError("xxx9", "checkApk: " + fileName);
                        // Matching is by substring anywhere in the path, so
                        // lib/arm64-v8a/libfoo.so counts as invalid while
                        // lib/arm64-v8a/libmain.so, or any other ABI folder, does not.
                        boolean isMatched = (fileName.contains("lib/armeabi-v7a") || fileName.contains("lib/arm64-v8a"))
                                && !fileName.contains("libdamonps2.so") && !fileName.contains("libdamonswitch.so")
                                && !fileName.contains("libdamonps2Lark.so") && !fileName.contains("liblark.so")
                                && !fileName.contains("libppsspp_jni.so") && !fileName.contains("libprs.so")
                                && !fileName.contains("libmu.so") && !fileName.contains("libX86Bridge.so")
                                && !fileName.contains("libweibosdkcore.so") && !fileName.contains("libcocklogic-1.1.3.so")
                                && !fileName.contains("libtnet-3.1.14.so") && !fileName.contains("libnms.so")
                                && !fileName.contains("libpl_droidsonroids_gif.so") && !fileName.contains("libmain.so")
                                && !fileName.contains("libmono.so") && !fileName.contains("liblark.so")
                                && !fileName.contains("libumeng-spy.so") && !fileName.contains("libcrashsdk.so")
                                && !fileName.contains("libMMANDKSignature.so") && !fileName.contains("libyaqstub_gdtadv.so")
                                && !fileName.contains("libyaqcore_gdtadv.so") && !fileName.contains("libturingau.so")
                                && !fileName.contains("libwind.so") && !fileName.contains("libBugly_Native.so")
                                && !fileName.contains("libalicomphonenumberauthsdk_core.so")
                                && !fileName.contains("libpns-2.13.4-NologOnlineStandardCuumRelease_alijtca_plus.so");
                        if (isMatched) {
                            isInvalid = true;
                            activity.runOnUiThread(() -> {
                                LogUtil.logError("xxx9", "checkApk: has invalid so! " + fileName);
                                callback.onInvalid();
                            });
                            // Stopping at the first match means onInvalid fires at most once per
                            // scan and the preference is left unchanged.
                            break;
                        }
                    }
                }
                // Only a scan with no match, including an unreadable entry list, marks the check
                // done by writing 128.
                if (!isInvalid) {
                    activity.runOnUiThread(() -> {
                        AppUtils2.putPrefInt("glShaderMaxSample0", 128);
                        LogUtil.logError("xxx9", "checkApk: write 128");
                    });
                }
                LogUtil.logError("xxx9", "checkApk: use time=" + (System.currentTimeMillis() - start));
            }).start();
        }
    }

    public interface InvalidSoListener {
        void onInvalid();
    }

    public void checkEnvironment(ResultCallback callback) {
        // The package list is one semicolon-separated string from remote config; the loop stops at
        // the first installed name.
        String[] pkgNames = RemoteConfigManager.getUpdateUretPkg().split(";");
        boolean isPackageFounded = false;
        for (String pkg : pkgNames) {
            if (AppUtils2.isPackageInstalled(pkg)) {
                isPackageFounded = true;
                break;
            }
        }
        boolean isXposedFounded = AppUtils2.isXposedInstalled()
                || AppUtils2.isXposedBridgeLoaded()
                || AppUtils2.isHookFrameworkLoaded();
        // Hook detection takes priority and yields type 7, a package match alone yields 8, and
        // both paths store 128 in glShaderMaxSample1 before calling back.
        if (isPackageFounded || isXposedFounded) {
            AppUtils2.putPrefInt("glShaderMaxSample1", 128);
            if (isXposedFounded) {
                callback.onResult(true, 7, "0");
            } else {
                callback.onResult(true, 8, "0");
            }
        } else if (AppUtils2.getPrefInt("glShaderMaxSample1", 96) != 96) {
            callback.onResult(true, 9, "");
        } else {
            callback.onResult(false, 0, "");
        }
    }

    public boolean handleCrashOnBoot(Activity activity, CrashListener listener) {
        int crashType = MyCrash.getCrashType();
        if (crashType > 0) {
            // The crash is marked handled before the dialog is built, so this happens even if OK
            // is never pressed.
            MyCrash.markCrashHandled(crashType);
            // Type 1 gets the boot-crash title and message; every other positive type gets the
            // graphics-crash title with no message.
            if (crashType == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MySimpleAlertDialogStyle);
                builder.setIcon(R.mipmap.ic_error);
                builder.setTitle(R.string.CrashOnBootDialog_title);
                builder.setMessage(activity.getString(R.string.CrashOnBootDialog_content));
                // Non-cancelable, so OK is the only way to dismiss it and the listener runs once
                // per dialog.
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                });
                builder.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MySimpleAlertDialogStyle);
                builder.setIcon(R.mipmap.ic_error);
                builder.setTitle(R.string.CrashOnGraphicDialog_title);
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                });
                builder.show();
            }
            return true;
        }
        // A pending crash with no positive type is cleared silently: true is returned but no
        // dialog appears and the listener is never called.
        if (MyCrash.hasPendingCrash()) {
            MyCrash.clearPendingCrash();
            return true;
        }
        return false;
    }

    public interface CrashListener {
        void onConfirm();
    }

    public void showEmulatorWarning(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MySimpleAlertDialogStyle);
        builder.setIcon(R.mipmap.ic_warning);
        builder.setTitle(R.string.BootEmuFail);
        // The SuggestDeleteDirectory string is used as a format pattern with the emulator data
        // directory as its single argument.
        builder.setMessage(String.format(activity.getString(R.string.SuggestDeleteDirectory), MyApp.getDamonPs2Dir()));
        // The OK handler does nothing beyond the dialog's own dismissal.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {}
        });
        builder.show();
    }
}
