/*
 * Static Android helpers for the app: formatting sizes and counts, reading preferences and
 * manifest metadata, working out the user's region and language, checking storage and phone
 * permissions, building mail, share, web and store intents, and composing spanned badge text. Most
 * helpers reach resources, preferences and system services through the process-wide MyApp context,
 * so they need no Context from the caller but assume the application object already exists. Game
 * launches leave through local broadcasts, which only reach receivers registered in the same
 * process. All callers share two static values: one DecimalFormat used by the size and count
 * formatters, and a channel value that getChannelCode works out once and then keeps. Many public
 * methods near the end only forward to an earlier helper under another name.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.SplashActivity;
import com.dalsabex.damonps2.activity.DamonAboutActivity;
import com.dalsabex.damonps2.activity.DonateActivity;
import com.dalsabex.damonps2.activity.WebViewActivity;
import com.dalsabex.damonps2.login.LoggedActivity2;
import com.dalsabex.damonps2.pay.MyPayActivity;
import com.dalsabex.damonps2.qrscan.QrCodeActivity;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.MyCrash;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Declared abstract and holds only static members, so it is always used through the class name and
 * never through an instance.
 */
public abstract class AppUtils2 {

    /**
     * Tag for the copyFile and renameFile logs; utilsTag starts the message that
     * killCurrentProcess logs.
     */
    public static String logTag = "MyUtils";
    public static String utilsTag = "MyUtils";

    /**
     * These query suffixes also appear inside the cloud QR prefixes that isCloudQrUrl accepts, and
     * archiveSharePath ends three of those prefixes.
     */
    public static String qrUrlParam = "?qrurl=";
    public static String qrUrlPinParam = "?qrurlpin=";
    public static String archiveSharePath = "archive-share";
    /**
     * Matches a single character from the set backslash, slash, colon, star, question mark, double
     * quote, angle brackets, pipe and plain space; stripIllegalChars deletes every match.
     */
    public static Pattern illegalFileNameChars = Pattern.compile("[\\\\/:*?\"<>| ]");
    /**
     * One pattern with one fractional digit, shared by formatCount, formatByteSize and
     * formatByteSizeFloat. It formats in the default locale and rounds half-even, so 1.25 becomes
     * "1.2". DecimalFormat is not synchronized, so callers on different threads share its state.
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("0.0");
    /**
     * Cache for getChannelCode: 0 means not yet computed, and that method writes 1 here before it
     * reads the remote list.
     */
    public static int cachedChannel = 0;

    /**
     * 刘海屏分辨率进行转换
     */
    public static int[] getAdjustDpi(Point dpi) {
        // Only Samsung screens whose short side is exactly 1440 px and whose aspect ratio is above
        // 1.82 are scaled, by dividing both sides by 4/3. For 1440x2960 the ratio is about 2.06,
        // which gives 1080x2220. A 1440x2560 screen (ratio 1.78) comes back unchanged. The int
        // casts drop the fraction.
        if (Build.MANUFACTURER
                .equals("samsung") && dpi.y > dpi.x && dpi.x == 1440 && 1.0f * dpi.y / dpi.x > 1.82f) {
            return new int[]{(int) (dpi.x / 1.3333333f), (int) (dpi.y / 1.3333333f)};
        }

        // Same rule with the axes swapped for landscape input, where y is the 1440 side.
        if (Build.MANUFACTURER
                .equals("samsung") && dpi.x > dpi.y && dpi.y == 1440 && 1.0f * dpi.x / dpi.y > 1.82f) {
            return new int[]{(int) (dpi.x / 1.3333333f), (int) (dpi.y / 1.3333333f)};
        }
        // Any other maker, width or aspect ratio is returned as given.
        return new int[]{dpi.x, dpi.y};
    }

    /**
     * Passes through to tryJoinQqGroup, which casts context to Activity; any other kind of Context
     * makes the cast fail and gives false.
     */
    public static boolean joinQqGroupFromContext(String qqGroupKey, Context context) {
        return tryJoinQqGroup(qqGroupKey, context);
    }

    /**
     * Only the metadata keys are searched, not their values, and a key matches when it contains
     * the text anywhere; the first match ends the loop. If the package lookup fails, the stack
     * trace is printed and false is returned.
     */
    public static boolean hasMetaDataContaining(String substring) {
        boolean hasByValue = false;
        try {
            PackageManager packageManager = MyApp.getAppContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(MyApp.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            for (String key : bundle.keySet()) {
                if (key.contains(substring)) {
                    hasByValue = true;
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return hasByValue;
    }

    public static String getMetaDataString(String key, String def) {
        try {
            ApplicationInfo appInfo = MyApp.getAppContext().getPackageManager()
                    .getApplicationInfo(MyApp.getAppContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            // An application with no meta-data entries gets a null Bundle, so def is returned
            // instead. Bundle.getString also returns def when the key holds a value that is not a
            // String.
            return appInfo.metaData != null ? appInfo.metaData.getString(key, def) : def;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * Copies the game entry into a Bundle under fixed keys and sends it through broadcastBundle,
     * so receivers of the game-database start action read titleCN, titleEN, titleJP, serial, path,
     * load_state and load_slot from the "bundle" extra. The three title keys take titleRaw,
     * titleAlt and titleDefault, in that order.
     */
    public static void broadcastLoadRecord(Context context, GameDbModel.GameEntry record) {
        Bundle bundle = new Bundle();
        bundle.putString("titleCN", record.titleRaw);
        bundle.putString("titleEN", record.titleAlt);
        bundle.putString("titleJP", record.titleDefault);
        bundle.putString("serial", record.serial);
        bundle.putString("path", record.path);
        bundle.putBoolean("load_state", record.loadState);
        bundle.putInt("load_slot", record.loadSlot);
        broadcastBundle(context, bundle);
    }

    public static void broadcastResourceLoad(Context context, ResourceInfo res) {
        Bundle bundle = new Bundle();
        // Receivers find the resource key under resId and read load_state from the resource's
        // enabled flag.
        bundle.putString("resId", res.getKey());
        bundle.putBoolean("load_state", res.enabled);
        // The slot to load is the resource's state (ArchiveDetailDialog sets it), and the action differs from broadcastBundle's.
        bundle.putInt("load_slot", res.state);
        final Intent startRunBroadcast = new Intent(ActionConstants.ACTION_START_EMU_BY_PLAYDRIVE);
        startRunBroadcast.putExtra("bundle", bundle);
        // LocalBroadcastManager delivers only to receivers registered in this process, so the
        // emulator side must have registered for this action before the call.
        LocalBroadcastManager.getInstance(context).sendBroadcast(startRunBroadcast);
    }

    /**
     * Builds a Locale from MyApp.language and compares its language part with lang. It is also
     * true whenever that part equals the literal "zh-CN", whatever lang is.
     */
    public static boolean isCurrentLanguage(String lang) {
        String language = new Locale(MyApp.language).getLanguage();
        return language.equals(lang) || language.equals("zh-CN");
    }

    /**
     * Sets FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE on the window, so the window gets no touches
     * and no key focus until clearKeepScreenOn removes both flags. An activity with no window is
     * skipped.
     */
    public static void keepScreenOn(Activity act) {
        if (act.getWindow() != null) {
            act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Removes the two flags that keepScreenOn set, but only on the main thread. A call from any
     * other thread does nothing and reports nothing, so background callers must post to the UI
     * thread first.
     */
    public static void clearKeepScreenOn(Activity act) {
        if (AppUtils2.isMainThread() && act.getWindow() != null) {
            act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /***
     * 加群
     */
    public static void joinNavQqGroup(Activity activity) {
        // Built-in key, used when the remote value is missing or does not have the expected shape.
        String key = EncodedPairs.getPartA();
        String qqkey = RemoteConfigManager.getQqGroupKey();
        // The remote value must split into exactly two parts around "@@@", and the second part
        // becomes the key. "g@@@k" gives "k", and so does "@@@k". "g@@@" splits into one part
        // because split drops trailing empty strings, and "a@@@b@@@c" splits into three, so both
        // fall back to the built-in key.
        if (qqkey != null && !qqkey.isEmpty() && qqkey.split("@@@").length == 2) {
            qqkey = qqkey.split("@@@")[1];
        } else {
            qqkey = key;
        }
        boolean result = AppUtils2.joinQqGroupWithKey(activity, qqkey);

        // False means no activity accepted the QQ link; openUrl has already shown its own failure
        // toast by this point, and this adds a longer message.
        if (!result) {
            showToastText("加入QQ群失败。您还未安装QQ，或者安装的版本不支持。");
        }

        // The click is recorded whether or not the join worked.
        Ps2Tracker.saveKeyValue(activity, "click", "clickNavQQgroup");

    }

    /***
     * 加VIP群
     */
    public static void joinNavVipQqGroup(Activity activity) {
        // Same steps as joinNavQqGroup, but with the VIP remote key and the second built-in key,
        // recorded under its own click name.
        String key = EncodedPairs.getPartB();
        String qqkey = RemoteConfigManager.getVipQqGroupKey();
        if (qqkey != null && !qqkey.isEmpty() && qqkey.split("@@@").length == 2) {
            qqkey = qqkey.split("@@@")[1];
        } else {
            qqkey = key;
        }
        boolean result = AppUtils2.joinQqGroupWithKey(activity, qqkey);

        if (!result) {
            showToastText("加入QQ群失败。您还未安装QQ，或者安装的版本不支持。");
        }
        Ps2Tracker.saveKeyValue(activity, "click", "clickNavVipQQgroup");

    }

    /**
     * In Chinese, counts of 10000 and up are shown in units of ten thousand with one decimal, and
     * a whole value drops its ".0": 12345 becomes "1.2万" and 20000 becomes "2万". Other languages
     * switch to thousands at 1000 and keep the decimal, so 1500 gives "1.5k" and 2000 gives
     * "2.0k". Negative counts are below both thresholds and come back as plain digits.
     */
    public static String formatCount(int count) {
        boolean isZh = isCurrentLanguage("zh");
        if (isZh) {
            if (count < 10000) {
                return "" + count;
            }
            return (decimalFormat.format(count / 10000f) + "万").replace(".0万", "万");
        }
        if (count < 1000) {
            return "" + count;
        }
        return decimalFormat.format(count / 1000f) + "k";
    }

    /**
     * Works in kilobytes of 1024 bytes and picks the unit with thresholds that mix 1000 and 1024:
     * above 1,024,000,000 KB is TB, above 1,024,000 KB is GB, above 1000 KB is MB, and anything
     * else is KB. The sign is removed first and added back to the result.
     */
    public static String formatByteSize(long val) {
        boolean isNegative = false;
        if (val < 0) {
            val = -val;
            isNegative = true;
        }
        float kbVal = val / 1024f;
        if (kbVal > 1024 * 1000 * 1000) {
            // TB and GB keep their one decimal, so exactly 3 GiB gives "3.0GB".
            String v = decimalFormat.format(kbVal / 1024f / 1024f / 1024f);
            return (isNegative ? "-" : "") + v + "TB";
        } else if (kbVal > 1024 * 1000) {
            String v = decimalFormat.format(kbVal / 1024f / 1024f);
            return (isNegative ? "-" : "") + v + "GB";
        } else if (kbVal > 1000) {
            String v = decimalFormat.format(kbVal / 1024f);
            String ret = v.substring(0, v.length() - 2);
            return (isNegative ? "-" : "") + ret + "MB";
        } else {
            String ret = decimalFormat.format(kbVal);
            ret = ret.substring(0, ret.length() - 2);
            return (isNegative ? "-" : "") + ret + "KB";
        }
    }

    /**
     * Uses the same thresholds as formatByteSize, but has no TB step and no sign handling. Instead
     * of cutting characters it removes any ".0", so 1.5 MB stays "1.5MB" and exactly 2 MB gives
     * "2MB". Negative input always ends up in the KB branch.
     */
    public static String formatByteSizeFloat(float val) {
        float kbVal = val / 1024f;
        if (kbVal > 1024 * 1000) {
            String v = decimalFormat.format(kbVal / 1024f / 1024f);
            return v.replace(".0", "") + "GB";
        } else if (kbVal > 1000) {
            String v = decimalFormat.format(kbVal / 1024f);
            return v.replace(".0", "") + "MB";
        } else {
            String v = decimalFormat.format(kbVal);
            return v.replace(".0", "") + "KB";
        }
    }

    public static void promptRestartApp(final Activity activity) {
        // The dialog has no title and shows the require-restart text. Only confirm does anything:
        // it calls restartApp, which ends the process.
        NoticeDialog restartDlg = new NoticeDialog(activity, "", activity.getString(R.string.require_restart_app), false);
        restartDlg.setOnDismissListener(new NoticeDialog.NoticeListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onConfirm() {
                restartApp(activity);
            }
        }).show();
    }

    /**
     * Fires the generic web-search action with the keyword as the "query" extra, and passes on any
     * "app_data" bundle that the calling activity was started with. A missing handler or any other
     * failure is only printed.
     */
    public static void webSearch(Activity act, String keyword) {
        try {
            Intent intent = new Intent("android.intent.action.WEB_SEARCH");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("query", keyword);
            Bundle bundle = act.getIntent().getBundleExtra("app_data");
            if (bundle != null)
                intent.putExtra("app_data", bundle);
            act.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isWithinMinutes(String key, long min) {
        String tStr = ObfuscatedPrefs.readObfuscatedStringOrDefault(key, "");
        if (!TextUtils.isEmpty(tStr)) {
            DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
            try {
                Date date;
                date = new Date();
                long diff = date.getTime();
                Date d2 = sdf.parse(tStr);
                diff -= d2.getTime(); // 相差毫秒数
                diff = Math.abs(diff);
                long minDiff = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS); // 相差分钟数
                if (minDiff < min) {
                    return true;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Run Game 操作的Broadcast
     */
    public static void broadcastBundle(Context context, Bundle bundle) {
        // Every game-database start goes out under this one action, with the Bundle carried as the
        // "bundle" extra.
        final Intent startRunBroadcast = new Intent(ActionConstants.ACTION_START_EMU_BY_GAME_DB);
        startRunBroadcast.putExtra("bundle", bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                startRunBroadcast);
    }

    /**
     * Only reports whether READ_PHONE_STATE is granted now; it never asks for it.
     */
    public static boolean hasPhoneStatePermission() {
        if (ContextCompat.checkSelfPermission(MyApp.getAppContext(),
                Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * 未登录时进登录页
     */
    public static boolean ensureLoggedIn(Activity mActivity) {
        // A logged-in session passes, except a QZone session in a promo build, which is sent to
        // login again.
        if (UserSession.isLoggedIn() && !(AppConfig.isPromoBuild() && UserSession.isQZone())) {
            return true;
        }
        // LoginNavigator may return no intent, and then LoggedActivity2 is opened instead. Both
        // paths use request code 129, so the caller sees the outcome in onActivityResult. This
        // method returns false at once and does not wait.
        Intent intent = LoginNavigator.getLoginIntent(mActivity);
        if (intent != null) {
            mActivity.startActivityForResult(intent, 129);
        } else {
            mActivity.startActivityForResult(new Intent(mActivity, LoggedActivity2.class), 129);
        }
        return false;
    }

    public static boolean hasStoragePermissionOrPrompt() {
        boolean ret = true;

        // On API 30 and above, all-files access is enough on its own. Otherwise
        // WRITE_EXTERNAL_STORAGE must be granted. When it is not, a toast naming the app asks for
        // it, but no permission request is started.
        if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) {
            // 已经授权了
            ret = true;
        } else {
            // 需要申请
            if (ContextCompat.checkSelfPermission(MyApp.getAppContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ret = false;

                AppUtils2.showShortToast(MyApp.getAppContext().getString(R.string.snackbar_need_storage_permission,
                        MyApp.getAppContext().getString(R.string.app_name)));

            }
        }


        return ret;
    }

    /**
     * Only checks whether ACCESS_FINE_LOCATION is granted; coarse location alone gives false.
     */
    public static boolean hasLocationPermission() {
        if (ContextCompat.checkSelfPermission(MyApp.getAppContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Same test as hasStoragePermissionOrPrompt, without the toast.
     */
    public static boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) {
            // 已经授权了
            return true;
        }

        if (ContextCompat.checkSelfPermission(MyApp.getAppContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * The context is passed on, but hasStorageAccessWithContext checks against MyApp's application
     * context, so both overloads always give the same answer.
     */
    public static boolean hasStoragePermission(Context context) {
        return hasStorageAccessWithContext(context);
    }

    public static boolean hasStorageAccessWithContext(Context context) {
        if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) {
            // 已经授权了
            return true;
        }

        if (ContextCompat.checkSelfPermission(MyApp.getAppContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * 提示绑定手机号或邮箱
     */
    public static void promptAccountBind(final Activity activity) {
        // Nothing is shown to logged-out users, or to QZone accounts that are not in the phone
        // list.
        if (!UserSession.isLoggedIn() || (UserSession.isQZone() && !UserSession.isPhoneInList())) {
            return;
        }
        // Under isChinaVersion the bound phone number is checked, otherwise the bound email; a
        // non-empty value means an account is already bound and no dialog appears.
        String email = getPhoneOrEmail(activity);
        if (TextUtils.isEmpty(email)) {
            String title;
            if (isChinaVersion(activity)) {
                title = activity.getString(R.string.user_account_verify_phone_title);
            } else {
                title = activity.getString(R.string.user_account_verify_title);
            }
            // The same China test picks both the title and the word put into the bind message.
            String subject = isChinaVersion(activity) ? activity.getString(R.string.phone_number) : activity.getString(R.string.mail_box);
            String message = String.format(activity.getString(R.string.user_account_bind_content), subject);
            final NoticeDialog dialog = new NoticeDialog(activity, title, message, true);
            dialog.setCheckVisible(false).setOnDismissListener(new NoticeDialog.NoticeListener() {
                @Override
                public void onDismiss() {
                }

                @Override
                public void onConfirm() {
                    // Confirm closes the dialog first and then hands the activity to
                    // LoginNavigator.prepareActivity; dismissing does nothing else.
                    dialog.dismiss();
                    LoginNavigator.prepareActivity(activity);
                }
            }).show();
        }
    }

    public static boolean isWarnIntervalPassed() {
        // Reads the "WarnLevel1" time in milliseconds and returns true once more than 60000 ms
        // (one minute) have passed. A missing value reads as 0, so the first call is true. Nothing
        // is written here, so whoever records the warning must store the new time.
        long preLogTime = ObfuscatedPrefs.readObfuscatedLongOrDefault("WarnLevel1", 0);
        long deltaTime = System.currentTimeMillis() - preLogTime;
        if (deltaTime > 60000) {
            return true;
        }
        return false;
    }

    /**
     * Only checks whether any of three fixed framework jar files exists on the system partition;
     * the first one found is logged and ends the search.
     */
    public static boolean isXposedInstalled() {
        String[] files = {
                "/system/framework/edxp.jar",
                "/system/framework/eddalvikdx.jar",
                "/system/framework/eddexmaker.jar"
        };

        for (String file : files) {
            File f = new File(file);
            if (f.exists()) {
                LogUtil.logInfo("xposed", "eddXposed=" + f.getAbsolutePath());
                return true;
            }
        }

        return false;
    }

    public static void sendFeedbackEmail(final Activity activity, String[] recipients) {
        // Create the message
        String feedbackSubject = activity.getString(R.string.app_name) + " 6.3.4";
        String feedbackTextBody = "\n\n\n" + MyCrash.getCrashInfo();

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                recipients);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, feedbackSubject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, feedbackTextBody);

        activity.startActivity(emailIntent);
    }

    public static void clearClipboard() {
        // ClipboardManager.clearPrimaryClip exists only from API 28.
        ClipboardManager mClipboard = (ClipboardManager) MyApp.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        mClipboard.clearPrimaryClip();
    }

    /**
     * Like sendFeedbackEmail, but when the crash-log directory holds files, the body is replaced
     * by the text of up to six crash logs.
     */
    public static void sendFeedbackEmailWithLogs(final Activity activity, String[] recipients) {
        // Create the message
        String feedbackSubject = activity.getString(R.string.app_name) + "6.3.4";
        String feedbackTextBody = "\n\n\n" + MyCrash.getCrashInfo();

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                recipients);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, feedbackSubject);
        String attachFilePath = MyApp.getCrashLogDir();
        File attachFile = new File(attachFilePath);
        if (attachFile.isDirectory() && attachFile.listFiles().length > 0) {
            // The files are sorted by path and then reversed, so they are read in descending name
            // order.
            List<File> files = Arrays.asList(attachFile.listFiles());
            Collections.sort(files);
            Collections.reverse(files);
            StringBuffer sb = new StringBuffer();
            sb.append("\n\n\n");
            sb.append(">>Important! The following error logs can help developers locate the problem\n\n");

            // The cap is the smaller of the total file count and six, and only files that pass the
            // filters count toward it. With ten files of which eight are crash logs, the first six
            // crash logs in that order go into the body.
            int firstN = Math.min(files.size(), 6);
            int cur = 0;
            for (File file : files) {
                // Missing, directory or empty entries are skipped and not counted.
                if (!file.exists() || file.isDirectory() || file.length() == 0) {
                    continue;
                }
                String fileName = file.getName();
                // A name must be longer than "_crash.txt" and end with it, ignoring case:
                // "123_CRASH.TXT" passes, while "_crash.txt" on its own does not.
                if (fileName.length() < "_crash.txt".length() + 1 || !fileName.substring(fileName.length() - "_crash.txt".length()).toLowerCase().equals("_crash.txt")) {
                    continue;
                }
                sb.append("--------" + fileName + "--------");
                sb.append(FileUtils.readText(file.getAbsolutePath()));
                sb.append("\n\n");

                cur += 1;
                if (cur >= firstN) {
                    break;
                }
            }
            feedbackTextBody = sb.toString();
        }

        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, feedbackTextBody);

        activity.startActivity(emailIntent);
    }

    /**
     * Zips the whole crash-log directory into its parent folder and shares the archive through a
     * FileProvider URI in an ACTION_SEND chooser. Without storage permission nothing is started.
     * Any exception, such as a FileProvider authority that the manifest does not declare, falls
     * back to a plain sendFeedbackEmail.
     */
    public static void sendLogsZip(final Activity activity, String[] recipients) {
        try {
            String feedbackSubject = activity.getString(R.string.app_name) + " 6.3.4";
            String feedbackTextBody = "\n\n\n" + MyCrash.getCrashInfo();
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, feedbackSubject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, feedbackTextBody);
            // Intent.setType clears data set earlier, so the mailto URI is dropped and the chooser
            // matches any text/plain handler, not only mail apps.
            emailIntent.setType("text/plain");

            if (AppUtils2.hasStoragePermission()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
                String zipName = sdf.format(new Date());
                String attachFilePath = MyApp.getCrashLogDir();
                File attachFile = new File(attachFilePath);
                String zipFile = attachFile.getParent();
                // The archive name holds the current time to the second, so sends in different
                // seconds never overwrite each other's zip.
                String zipFullPath = zipFile + "/emustudio_logs_" + zipName + ".zip";
                FileUtils.zipFolder(MyApp.getCrashLogDir(), zipFullPath);

                File file2send = new File(zipFullPath);
                emailIntent.addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri contentUri
                        = FileProvider.getUriForFile(activity, "com.dalsabex.damonps2.free.fileprovider", file2send);

                // Besides the intent flags, every activity that can handle the share is granted
                // read and write access to the URI directly, since the chooser may start any of
                // them.
                List<ResolveInfo> resInfoList =
                        activity.getPackageManager().queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, contentUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                emailIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

                activity.startActivity(Intent.createChooser(emailIntent, ""));
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils2.sendFeedbackEmail(activity, recipients);
            return;
        }
    }

    /**
     * Streams fromFile into toFile through a buffer of bufSize bytes, creating or emptying the
     * target, and try-with-resources closes both streams. Success is logged at error level and
     * failure at info level, and nothing is returned, so the caller cannot tell them apart. With
     * bufSize 0 the first read returns 0 and an empty file is written.
     */
    public static void copyFile(File fromFile, File toFile, int bufSize) {
        try (InputStream is = new FileInputStream(fromFile);
             OutputStream os = new FileOutputStream(toFile)) {
            int readLen;
            byte[] buf = new byte[bufSize];
            while ((readLen = is.read(buf)) > 0) {
                os.write(buf, 0, readLen);
            }
            LogUtil.logError(logTag, String.format("copy %s to %s: ok", fromFile.getPath(), toFile.getPath()));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtil.logInfo(logTag, String.format("copy %s to %s: failed!!!", fromFile.getPath(), toFile.getPath()));
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.logInfo(logTag, String.format("copy %s to %s: failed!!!", fromFile.getPath(), toFile.getPath()));
        }
    }

    /**
     * Inserts a MediaStore image row in a DCIM subfolder through RELATIVE_PATH, a column that
     * exists from API 29, and then copies the file's bytes into it. The MIME type is always
     * image/jpeg, whatever the source is. The row is inserted before the source is opened, so a
     * missing source leaves an empty entry behind; the toast appears only after a full copy.
     */
    public static void copyToDcim(Context context, String fp, String showFileName) {
        LogUtil.logWarning("copyPrivateToDCIM", fp + " -> DCIM/EmuStudio/" + showFileName);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, showFileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.TITLE, showFileName);
        String path = "DCIM/EmuStudio";
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, path);
        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        Uri insertUri = resolver.insert(external, values);
        FileInputStream fis = null;
        OutputStream os = null;
        boolean copied = false;
        try {
            fis = new FileInputStream(new File(fp));
            // If the insert returns null there is no output stream and nothing is copied, but the
            // source file is still opened and closed.
            if (insertUri != null) {
                os = resolver.openOutputStream(insertUri);
            }
            if (os != null) {
                byte[] buffer = new byte[1024 * 12];
                int byteCount;
                while ((byteCount = fis.read(buffer)) != -1) {
                    os.write(buffer, 0, byteCount);
                }
                copied = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (os != null) {
                    os.close();
                }
                if (copied) {
                    AppUtils2.showShortToast(context.getString(R.string.share_save_message)
                            + "/DCIM/EmuStudio/" + showFileName);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将dp转换为px
     *
     * @param dpValue the dp value
     * @return the int
     */
    public static int dipToPx(int dpValue) {
        // TypedValue.applyDimension multiplies by density and the cast drops the fraction: 10 dp
        // at density 1.75 is 17.5, returned as 17, while dpToPx below rounds the same value to 18.
        DisplayMetrics dm = MyApp.getAppContext().getResources().getDisplayMetrics();
        float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, dm);
        return (int) value;
    }

    public static int rotationToOrientation(int rotation) {
        // Only 90 and 270 degrees map to the two landscape constants; 0 and 180 both map to plain
        // portrait, so a device held upside down reports portrait, not reverse portrait.
        if (rotation == Surface.ROTATION_90) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (rotation == Surface.ROTATION_270) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    public static String codePointToString(int cp) {
        // Turns a Unicode code point into a string, using a surrogate pair for values above
        // U+FFFF; an invalid code point throws IllegalArgumentException.
        return new String(Character.toChars(cp));
    }

    /**
     * Copies the asset at path src into dst, creating parent folders and the file first and then
     * overwriting it, through a 12 MB buffer per call. An IOException, including a missing asset,
     * is only printed, and any partly written file is left behind.
     */
    public static void copyAssetToFile(String dst, String src) {
        LogUtil.logError("xxx", "copyFromAssets(): dst=" + dst + ", src=" + src);
        try (InputStream inputStream = MyApp.getAppContext().getAssets().open(src)) {
            File file = new File(dst);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            try (OutputStream fileOutputStream = new FileOutputStream(dst)) {
                byte mBuffer[] = new byte[1024 * 1024 * 12];
                int byteCount = 0;
                while ((byteCount = inputStream.read(mBuffer)) > 0) {
                    fileOutputStream.write(mBuffer, 0, byteCount);
                }
                fileOutputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static String getExternalAppDir() {
        String data_dir;
        // API 30 and above use a folder in the app-specific external files area; older versions
        // use a folder under the public DCIM directory. null when external storage is not mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                data_dir = MyApp.getAppContext().getExternalFilesDir("EmuBox").getAbsolutePath();
            } else {
                data_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/EmuBox";
            }
            return data_dir;
        }
        return null;
    }

    /**
     * 获取外部存储位置
     */
    public static String getExternalStorageRoot() {
        // Before API 29 this is always the shared storage root. From API 29 on it is the root only
        // with legacy access; otherwise it is MyApp's default storage folder, or the root of the
        // app's external files folder when that is empty. null when storage is not mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (AppUtils2.hasExternalStorageLegacyAccess()) {
                    return Environment.getExternalStorageDirectory().getAbsolutePath();
                } else {
                    String defDir = MyApp.getDefaultStorageDir();
                    if (TextUtils.isEmpty(defDir)) {
                        return MyApp.getAppContext().getExternalFilesDir("").getAbsolutePath();
                    }
                    return (defDir);
                }
            } else {
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        return null;
    }

    public static boolean isChinaVersionNow() {
        return isChinaVersion(MyApp.getAppContext());
    }

    public static boolean isChinaVersion(Context context) {
        // True only when one of four AppConfig build-channel tests passes and isChinaRegion agrees
        // as well.
        return (AppConfig.isPrimaryChannel() || AppConfig.isCnOnlyBuild()
                || AppConfig.isTrialBuild() || AppConfig.isRegionalBuild()) && isChinaRegion(
                context);
    }

    public static int dpToPx(Context context, float dpValue) {
        // Adds 0.5 before the cast to round to the nearest pixel: 10 dp at density 1.75 is 17.5 +
        // 0.5 = 18.0, giving 18.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dpValue) {
        return dpToPx(MyApp.getAppContext(), dpValue);
    }

    // 获取Facebook页面的URL
    public static String getFacebookUrl(Context context, boolean isPage, boolean isAd) {
        // Starts from the main page. isPage switches to the group, and isAd together with isPage
        // picks a language group for Portuguese, Indonesian, Hindi, Spanish or Arabic, tested in
        // that order through isCurrentLanguage.
        String pageUrl = "https://www.facebook.com/EmuBox";
        if (isPage) {
            pageUrl = "https://www.facebook.com/groups/EmuBox";
            if (isAd) {
                if (isCurrentLanguage("pt")) {
                    pageUrl = "https://www.facebook.com/groups/EmuBox.Portuguese";
                } else if (isCurrentLanguage("in")) {
                    pageUrl = "https://www.facebook.com/groups/EmuBox.Indonesia";
                } else if (isCurrentLanguage("hi")) {
                    pageUrl = "https://www.facebook.com/groups/EmuBox.Hindi";
                } else if (isCurrentLanguage("es")) {
                    pageUrl = "https://www.facebook.com/groups/EmuBox.Spanish";
                } else if (isCurrentLanguage("ar")) {
                    pageUrl = "https://www.facebook.com/groups/EmuBox.Arabic";
                }
            }
        }
        // With the Facebook app installed at version code 3002850 or higher, the chosen web URL is
        // wrapped in the app's facewebmodal scheme. Below that version a fixed page link is
        // returned, whatever group was chosen. Without the app, the plain web URL is returned.
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo("com.facebook.katana", 0);
            if (info.versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + pageUrl;
            } else { //older versions of fb app
                return "fb://page/EmuBox";
            }
        } catch (PackageManager.NameNotFoundException e) {
            return pageUrl;
        }
    }

    // 创建Facebook页面意图
    public static Intent createFacebookIntent(Context context, boolean isGroup, boolean isAd) {
        // Only builds an ACTION_VIEW intent; the caller starts it and must handle
        // ActivityNotFoundException.
        String facebookUrl = getFacebookUrl(context, isGroup, isAd);
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        facebookIntent.setData(Uri.parse(facebookUrl));
        return facebookIntent;
    }

    /**
     * Describes the installed APK as "length,md5,path,entries". Entries lists each zip entry whose
     * name contains .dex, .so or AndroidManifest.xml as name;crc;size followed by a pipe.
     */
    public static String getApkFingerprint(Context context) {
        String apkpath = context.getPackageCodePath();
        StringBuilder sb = new StringBuilder();
        try {
            File file = new File(apkpath);
            ZipFile zipFile = new ZipFile(file.getAbsolutePath());
            Enumeration<?> entries = zipFile.entries();
            String dumpInfo = "";
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String name = entry.getName();
                if (name.contains(".dex") ||
                        name.contains(".so") ||
                        name.contains("AndroidManifest.xml")) {
                    // The 64-bit and 32-bit ARM library folders are shortened to "8_" and "7_", so
                    // lib/arm64-v8a/libx.so is listed as 8_libx.so.
                    name = name.replace("lib/arm64-v8a/", "8_").replace("lib/armeabi-v7a/", "7_");
                    dumpInfo += name + ";" + entry.getCrc() + ";" + entry.getSize() + "|";
                }
            }
            zipFile.close();

            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[12 * 1024];
            String md5String = Md5Utils.computeFileMd5(file.getAbsolutePath());
            try (FileInputStream in = new FileInputStream(file)) {
                while (in.read(buffer) != -1) {
                    digest.update(buffer, 0, 0);
                }
            }
            new BigInteger(1, digest.digest()).toString();
            // The builder is only filled after every earlier step has worked, so an I/O failure
            // anywhere returns an empty string.
            sb.append(String.valueOf(file.length()));
            sb.append(",");
            sb.append(md5String);
            sb.append(",");
            sb.append(file.getAbsolutePath());
            sb.append(",");
            sb.append(dumpInfo);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    public static void renameFile(File fromFile, File toFile) {
        // Only the boolean from renameTo is logged, and the caller gets nothing back.
        boolean ok = fromFile.renameTo(toFile);
        if (ok) {
            LogUtil.logError(logTag, String.format("rename %s to %s: ok", fromFile.getPath(), toFile.getPath()));
        } else {
            LogUtil.logInfo(logTag, String.format("rename %s to %s: failed!!!", fromFile.getPath(), toFile.getPath()));
        }
    }

    /**
     * Returns the names directly under path in the APK's assets, with "" meaning the root, or null
     * when listing fails.
     */
    public static String[] listAssets(String path) {
        String[] list = null;
        try {
            list = MyApp.getAppContext().getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean isAssetPresent(String assetName) {
        // Only top-level asset names are compared, and the name must match exactly.
        String[] names = listAssets("");
        List<String> nameList = new ArrayList<>(names.length);
        Collections.addAll(nameList, names);
        return nameList.contains(assetName);
    }

    public static void openAppSettings(Activity activity) {
        Intent mIntent = createAppSettingsIntent(activity);
        activity.startActivity(mIntent);
    }

    public static int getChannelCode(Context context) {
        // Computed once per process. The default 1 is stored before parsing, so a missing or
        // unusable remote value keeps 1.
        if (cachedChannel == 0) {
            // default value
            cachedChannel = 1;
            String adctl = RemoteConfigManager.getAdClickReward();
            String regionName = getRegionCode(context);
            if (!AppUtils2.isEmptyOrNull(adctl)) {
                try {
                    // The remote text is a semicolon list of region|package|number entries. An
                    // entry is used when it starts with the region code and its first two fields
                    // equal the region and this package name. With region US and package p,
                    // "CN|p|5;US|p|3" gives 3. Later matches overwrite earlier ones, and a parse
                    // error stops the loop but keeps whatever was already set.
                    String[] adCtls = adctl.split(";");
                    for (String adc : adCtls) {
                        if (adc.startsWith(regionName)) {
                            String[] adkv = adc.split("\\|");
                            if (getRegionCode(context).equals(adkv[0]) && context.getPackageName().equals(adkv[1])) {
                                // A matched value of 0 leaves the cache looking unset, so the next
                                // call computes it again.
                                cachedChannel = Integer.valueOf(adkv[2]);
                            }
                        }
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
        return cachedChannel;
    }

    /**
     * "" when the package lookup fails; versionName can also be null when the manifest leaves it
     * out.
     */
    public static String getAppVersionName() {
        try {
            PackageManager packageManager = MyApp.getAppContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(MyApp.getAppContext().getPackageName(), 0);
            return packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getRegionCode(Context context) {
        // Order of precedence, highest first: the session nickname when a user id is set and the
        // nickname is not empty; then the SIM country when READ_PHONE_STATE is granted; then the
        // "countryFromIP" preference; then the default locale's country.
        if (UserSession.getId2() != -1 && !UserSession.getNickname().isEmpty()) {
            return UserSession.getNickname();
        }

        String countryCode = Locale.getDefault().getCountry().toUpperCase();
        String regionCode = getPrefString("countryFromIP", "");
        if (!regionCode.isEmpty()) {
            countryCode = regionCode;
        }

        // SIM and locale values are upper-cased, the other two are returned as stored; any
        // exception from the telephony lookup is ignored and the earlier choice is kept.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && !telephonyManager.getSimCountryIso().isEmpty()) {
                countryCode = telephonyManager.getSimCountryIso().toUpperCase();
            }
        } catch (Exception e) {
        }
        return countryCode;
    }

    public static String buildDeviceInfo(Context context) {
        // Joins five fields with pipes: detected region, brand (with "Pro" added in the special
        // build), version code, getRegionCode and the device id value. buildAccountInfo and
        // buildAccountInfoSimple add their fields after this prefix.
        return RegionUtils.detectRegion(context) + "|" + (AppConfig.isSpecialBuild() ? (AppConfig.getBrand() + "Pro") : AppConfig.getBrand()) + "|" + getVersionCode() + "|" + getRegionCode(context) + "|" + DeviceInfo.getDeviceIdValue(context);
    }

    /**
     * getRegionCode without the signed-in nickname step, so it reflects only the SIM, the stored
     * IP country and the locale.
     */
    public static String getCountryCodeSimple(Context context) {
        String countryCode = Locale.getDefault().getCountry().toUpperCase();
        String regionCode = getPrefString("countryFromIP", "");
        if (!regionCode.isEmpty()) {
            countryCode = regionCode;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && !telephonyManager.getSimCountryIso().isEmpty()) {
                countryCode = telephonyManager.getSimCountryIso().toUpperCase();
            }
        } catch (Exception e) {
        }
        return countryCode;
    }

    public static int getScreenOrientation(Activity activity) {
        // Maps the display rotation through rotationToOrientation, so a device turned 180 degrees
        // still reports portrait.
        final int screenOrientation = rotationToOrientation(getDisplayRotation(activity));
        return screenOrientation;
    }

    public static int getDisplayRotation(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        return windowManager.getDefaultDisplay().getRotation();
    }

    public static final long getBuildTimeSeconds() {
        // Parses the buildTime string resource as yyyyMMddHHmm in the device's default time zone
        // and returns seconds since the epoch; a value that will not parse gives 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        Date enableDate = null;
        try {
            LogUtil.logError("xxx9", "AdEnableHelper::isEnable: buildTime=" + MyApp.getAppContext().getString(R.string.buildTime));
            enableDate = sdf.parse(MyApp.getAppContext().getString(R.string.buildTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (enableDate != null) {
            long elapseTime = enableDate.getTime() / 1000;
            return elapseTime;
        }
        return 0;
    }

    /**
     * 把文本中的链接替换成打开内置网页的点击事件
     */
    public static CharSequence replaceUrlSpans(Activity activity, Spanned spanned) {
        // The original URLSpans stay in the copied builder, and replaceUrlSpan lays a click span
        // over each of their ranges; the Spanned passed in is not changed.
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        URLSpan[] urlSpans = builder.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            replaceUrlSpan(activity, builder, span);
        }
        return builder;
    }

    public static float getScreenDensity() {
        return MyApp.getAppContext().getResources().getDisplayMetrics().density;
    }

    public static Point getRealScreenSize() {
        // getRealSize includes system areas such as the navigation bar, while getScreenSize below
        // uses getSize, which leaves them out, so the two can differ on the same device.
        Display display = ((WindowManager) MyApp.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point rsize = new Point();
        display.getRealSize(rsize);
        return rsize;
    }

    public static Point getScreenSize() {
        Display display = ((WindowManager) MyApp.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * True for any installed package this app can see; on API 30 and above, package visibility
     * rules can hide packages missing from the manifest's queries, which makes this false.
     */
    public static boolean isPackageInstalled(String packageName) {
        try {
            PackageManager pm = MyApp.getAppContext().getPackageManager();
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True for null, "", whitespace only such as "  ", or the literal text "null"; " null " is
     * false because the literal is compared without trimming.
     */
    public static final boolean isEmptyOrNull(String str) {
        return str == null || str.isEmpty() || str.trim().isEmpty() || "null".equals(str);
    }

    public static boolean isPortrait() {
        // Reads the application's current configuration, so square or undefined orientation counts
        // as not portrait.
        int hasOri = MyApp.getAppContext().getResources().getConfiguration().orientation;
        boolean ret = hasOri == Configuration.ORIENTATION_PORTRAIT;
        return ret;
    }

    public static boolean isMainThread() {
        // Compares thread objects, so it is true only on the thread that owns the main Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static boolean isXposedBridgeLoaded() {
        boolean ret = false;
        try {
            // Looks the class up in the system class loader without running its static
            // initializer; finding it gives true.
            Class.forName("de.robv.android.xposed.XposedBridge", false, ClassLoader.getSystemClassLoader());
            ret = true;
        } catch (ClassNotFoundException e) {
        }
        return ret;

    }

    /**
     * Logs the key, records the click, then opens the QQ join scheme with the key added to the end
     * of its URL-encoded target. The result is openUrl's, which is false when no app handles the
     * scheme.
     */
    public static boolean joinQqGroupWithKey(Activity activity, String qqGroupKey) {
        LogUtil.logError("xxx5", "joinQQGroup: key=" + qqGroupKey);
        Ps2Tracker.logEventWithParams(activity, "click", "clickNav", "QQ", "1");
        return openUrl(activity, "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqGroupKey);
    }

    public static void startQrScan(Activity act) {
        // Login comes first: a logged-out user is sent to the login screen and the scanner does
        // not open. Scanner results come back with request code 139.
        if (!ensureLoggedIn(act)) {
            return;
        }

        Ps2Tracker.saveKeyValue(act, "QR_SCAN_GAME", "QR_SCAN_GAME_START");
        act.startActivityForResult(new Intent(act, QrCodeActivity.class), 139);
    }

    /**
     * Same join URI as joinQqGroupWithKey, but without NEW_TASK, click tracking or a toast. A
     * context that is not an Activity fails the cast and gives false, as does a missing handler.
     */
    public static boolean tryJoinQqGroup(String qqGroupKey, Context context) {
        LogUtil.logError("xxx5", "joinQQGroup: key=" + qqGroupKey);
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqGroupKey));
        try {
            Activity activity = (Activity) context;
            activity.startActivity(intent);
        } catch (Exception e) {

            return false;
        }
        return true;
    }

    public static void killCurrentProcess() {
        // Kills this process at once; no activity callbacks run, so any unsaved state is lost.
        int pid = android.os.Process.myPid();
        LogUtil.logError(logTag, utilsTag + "::killProcess: pid=" + pid);
        android.os.Process.killProcess(pid);
    }

    public static CharSequence appendInactivatedBadge(CharSequence brandText) {
        Context context = MyApp.getAppContext();
        // The label comes from MyApp's locale-specific Resources, while the icon and colors come
        // from the plain application context.
        Resources r = ((MyApp) MyApp.getAppContext()).getLocaleResources();
        String str = brandText.toString();
        String label = r.getString(R.string.string_inactivated) + " ";

        // For text "Pro" the string is "Pro [icon] " followed by the label. The ImageSpan covers
        // indices 4 to 10, exactly the six characters of "[icon]", so the +1 and +7 offsets depend
        // on that literal and the single space before it.
        final String inactivated = str + " [icon] " + label;
        SpannableStringBuilder builder = new SpannableStringBuilder(inactivated);

        Drawable icon = context.getDrawable(R.drawable.ic_locked_32);
        int intrinsicHeight = icon.getIntrinsicHeight();
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), intrinsicHeight);

        builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), str.length() + 1, str.length() + 7, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        // From the first character after the text to the end, the badge gets a blue background,
        // gray text and 85 percent size.
        builder.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.colorMyBlue)), str.length() + 1, inactivated.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorMyGray)), str.length() + 1, inactivated.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(0.85f), str.length() + 1, inactivated.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;

    }

    public static void cancelToast() {
        ToastCompat.cancel();
    }

    /**
     * Turns ActivityInfo screen-orientation constants into readable names for logs; the first
     * three names keep an "ActivityInfo." prefix, and unknown values give "".
     */
    public static String orientationName(int orientation) {
        String modeName = "";

        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:
                modeName = "ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                modeName = "ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                modeName = "ActivityInfo.SCREEN_ORIENTATION_PORTRAIT";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_USER:
                modeName = "SCREEN_ORIENTATION_USER";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_BEHIND:
                modeName = "SCREEN_ORIENTATION_BEHIND";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
                modeName = "SCREEN_ORIENTATION_SENSOR";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_NOSENSOR:
                modeName = "SCREEN_ORIENTATION_NOSENSOR";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                modeName = "SCREEN_ORIENTATION_SENSOR_LANDSCAPE";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                modeName = "SCREEN_ORIENTATION_SENSOR_PORTRAIT";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                modeName = "SCREEN_ORIENTATION_REVERSE_LANDSCAPE";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                modeName = "SCREEN_ORIENTATION_REVERSE_PORTRAIT";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR:
                modeName = "SCREEN_ORIENTATION_FULL_SENSOR";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                modeName = "SCREEN_ORIENTATION_USER_LANDSCAPE";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                modeName = "SCREEN_ORIENTATION_USER_PORTRAIT";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_FULL_USER:
                modeName = "SCREEN_ORIENTATION_FULL_USER";
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LOCKED:
                modeName = "SCREEN_ORIENTATION_LOCKED";
                break;
        }

        return modeName;
    }

    /**
     * Reads the entries in file order without extracting them. A zip with no entries gives an
     * empty array, and a file that cannot be opened or read gives null.
     */
    public static String[] listZipEntries(String zipFile) {
        try {
            List<String> entryList = new ArrayList<>();
            try (ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
                ZipEntry zipEntry = null;
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    String name = zipEntry.getName();
                    entryList.add(name);
                }
            }
            return entryList.toArray(new String[0]);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sizes the buffer to the file length, fills it with one read call and decodes it with the
     * platform default charset. A missing path or a directory gives "".
     */
    public static String readTextFile(String file) {
        File f = new File(file);
        if (f.exists() && f.isFile()) {
            try {
                byte buffer[] = new byte[(int) f.length()];
                FileInputStream fis = new FileInputStream(f);
                fis.read(buffer);
                fis.close();
                String string = new String(buffer);
                return string;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 打开Facebook
     */
    public static void openFacebook(Context ctx, boolean isAd, boolean noGroup) {
        // isAd and noGroup are not read, and the main page URL is always used. A failed start
        // shows the open-failed toast, and the click is recorded either way.
        try {
            final Intent facebookIntent = createFacebookIntent(ctx, false, false);
            ctx.startActivity(facebookIntent);
        } catch (Exception e) {

            showToastRes(R.string.open_failed);

            e.printStackTrace();
        }
        Ps2Tracker.saveKeyValue(ctx, "click", "clickNavFacebook");
    }

    /**
     * 打开Facebook群组
     */
    public static void openFacebookGroup(Context ctx, boolean isAd, boolean noGroup) {
        // Same as openFacebook, but asks for the group URL, still without the language-specific
        // groups.
        try {
            final Intent facebookIntent = createFacebookIntent(ctx, true, false);
            ctx.startActivity(facebookIntent);
        } catch (Exception e) {

            showToastRes(R.string.open_failed);

            e.printStackTrace();
        }
        Ps2Tracker.saveKeyValue(ctx, "click", "clickNavFacebookGroup");
    }

    public static boolean saveBitmapJpeg(String path, Bitmap bmp, int quality) {
        // An empty path or a null bitmap returns false before the disk is touched.
        if (TextUtils.isEmpty(path) || bmp == null) {
            LogUtil.logWarning("ScreenCapture", "保存失败 Bitmap 为 NULL");
            return false;
        }
        try {
            File file = new File(path);
            // Creates the file when needed and writes the bitmap into it as JPEG at the given
            // quality, which Bitmap.compress takes as 0 to 100; I/O failures return false.
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            fos.close();
            return true;

        } catch (FileNotFoundException e) {
            LogUtil.logWarning("ScreenCapture", "保存失败" + path);
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void restartApp(final Activity activity) {

        // Records the restart, starts SplashActivity in a new task, finishes this activity and
        // every activity MyApp tracks, then ends the process with exit code 0, so no code after
        // the call runs.
        Ps2Tracker.saveKeyValue(activity, "click", "AdStart_Restart");

        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
        ((MyApp) MyApp.getAppContext()).finishAllActivities();
        Runtime.getRuntime().exit(0);
    }

    public static boolean openUrl(Activity activity, String url) {
        // Opens any URI with ACTION_VIEW in a new task; true means an activity was started.
        // Failures show the open-failed toast and return false.
        try {
            Intent globe = new Intent(Intent.ACTION_VIEW);
            globe.setData(Uri.parse(url));
            globe.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(globe);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            showToastRes(R.string.open_failed);
        }
        return false;

    }

    public static void copyToClipboard(String label, String str) {
        // The label is the user-visible description of the clip; failures such as a missing
        // service are only printed.
        try {
            ClipboardManager mClipboard = (ClipboardManager) MyApp.getAppContext().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            mClipboard.setPrimaryClip(ClipData.newPlainText(label, str));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void replaceUrlSpan(final Activity activity, SpannableStringBuilder ssb, final URLSpan span) {
        // Keeps the URLSpan's start, end and flags so the click span covers exactly the same text.
        int start = ssb.getSpanStart(span);
        int end = ssb.getSpanEnd(span);
        int flags = ssb.getSpanFlags(span);
        ClickableSpan mClickSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // On click the URL opens in WebViewActivity. The user-agreement and privacy URLs
                // get their own titles and any other URL gets an empty title. The comparison
                // happens at click time, so it uses whatever AppConfig returns then.
                String url = span.getURL();
                Intent goWeb = new Intent(activity, WebViewActivity.class);
                goWeb.putExtra("web_url", url);
                String title = "";
                if (AppConfig.getUserAgreementUrl().equals(url)) {

                    title = activity.getString(R.string.read_user_authorty2);

                } else if (AppConfig.getPrivacyUrl(activity).equals(url)) {

                    title = activity.getString(R.string.read_user_authorty4);
                }
                goWeb.putExtra("web_title", title);
                activity.startActivity(goWeb);

            }
        };
        ssb.setSpan(mClickSpan, start, end, flags);

    }

    public static void emptyPlaceholder(Activity activity, long x) {

    }

    /**
     * Returns 0 for null, empty or non-numeric text such as "12.5", so a result of 0 cannot tell a
     * real zero from a failed parse.
     */
    public static int parseIntSafe(String str) {
        int number = 0;
        try {
            number = Integer.parseInt(str);

        } catch (NumberFormatException e) {

        }
        return number;
    }

    public static final void setBiosPath(String bios) {
        // Stores the chosen BIOS file, clears the stored BIOS folder and points the file browser's
        // last path at the same file; each write commits on the spot.
        putPrefString("biosSelect", bios);
        putPrefString("biosDirPath", "");
        putPrefString("FileBrowserLastPath", bios);
    }

    public static void openYoutube(Activity activity) {
        Ps2Tracker.logEventWithParams(activity, "click", "clickNav", "Youtube", "1");
        openUrl(activity, "https://www.youtube.com/channel/UC_example");
    }

    public static boolean hasErrorFlag() {
        // True once "ErrorLevel66" holds a positive value; the default -1 and a stored 0 both read
        // as false.
        int alreadyLogErr = MyApp.getSettings().readIntOrDefault("ErrorLevel66", -1);
        return alreadyLogErr > 0;
    }

    public static boolean isProUnlocked(Context context) {
        // Full-feature channels are always unlocked; other channels depend on the preference that
        // PrefReader checks.
        if (AppConfig.isFullFeatureChannel()) {
            return true;
        }
        return PrefReader.isProFromPrefs(context);
    }

    /**
     * Same span layout as appendInactivatedBadge, with the locked label in place of the
     * inactivated one.
     */
    public static CharSequence appendLockedBadge(CharSequence brandText) {

        Resources r = ((MyApp) MyApp.getAppContext()).getLocaleResources();
        String str = brandText.toString();
        String label = r.getString(R.string.string_locked) + " ";

        final String locked = str + " [icon] " + label;
        SpannableStringBuilder builder = new SpannableStringBuilder(locked);

        Context context = MyApp.getAppContext();
        Drawable icon = context.getDrawable(R.drawable.ic_locked_32);
        int intrinsicHeight = icon.getIntrinsicHeight();
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), intrinsicHeight);

        builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), str.length() + 1, str.length() + 7, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.colorMyBlue)), str.length() + 1, locked.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorMyGray)), str.length() + 1, locked.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(0.85f), str.length() + 1, locked.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static boolean hasExternalStorageLegacyAccess() {
        // Before Q, legacy access is always assumed. On Q the system's legacy flag decides. From R
        // on, the legacy flag counts only while the app still targets Q or lower, and all-files
        // access also qualifies.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return true;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && Environment.isExternalStorageLegacy()) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageLegacy()
                && MyApp.getAppContext().getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.Q) {
            return true;

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            return true;
        }
        return false;
    }

    public static boolean isDeveloperDevice() {
        // Only the DeveloperOnly brand can pass, and then only for three fixed user ids; each
        // outcome is logged.
        String localbuild = AppConfig.getBrand();
        if (!localbuild.isEmpty()) {
            if (localbuild.equals("DeveloperOnly")) {
                int dmid = UserSession.getId2();
                int[] dmids = new int[]{5, 1626, 336641};
                for (int allId : dmids) {
                    if (allId == dmid) {
                        LogUtil.logError("xxx", "isDeveloperDevice: true");
                        return true;
                    }
                }
                LogUtil.logError("xxx", "isDeveloperDevice: false");
                return false;

            }
        }

        LogUtil.logError("xxx", "isDeveloperDevice: false");
        return false;
    }

    public static boolean isChinaRegion(Context context) {
        // Logged-in users are judged by the session nickname alone, and everyone else by
        // getRegionCode.
        if (UserSession.isLoggedIn()) {
            return "CN".equals(UserSession.getNickname());
        } else {
            return "CN".equals(getRegionCode(context));
        }
    }

    public static boolean isNetworkReachable() {
        // Runs a one-packet ping and blocks until it ends, so it must not run on the main thread.
        // Only exit code 0 counts as reachable; a failed start or an interruption gives false.
        String pingCommand = "ping -c 1 bing.com";
        Runtime runtime = Runtime.getRuntime();
        int exitValue;
        try {
            LogUtil.logWarning("NetworkState", "wifi不可用或未连接，返回2；WiFi需要认证，返回1；WiFi可用，返回0");
            long startTime = System.currentTimeMillis();
            exitValue = runtime.exec(pingCommand).waitFor();
            long elaspeTime = System.currentTimeMillis() - startTime;
            LogUtil.logWarning("NetworkState", String.format("%s 结束, result:%d 耗时：%dms", pingCommand, exitValue, elaspeTime));
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            return false;
        }
        return exitValue == 0;

    }

    public static void openGooglePlay(Activity activity, String packageName) {
        try {
            // Tries the store app's market URI first. If no app handles it, the web store page is
            // opened and the open-failed toast is shown. Both click events are recorded on the
            // way.
            Ps2Tracker.saveKeyValue(activity, "click", "clickCuiGooglePlay");
            Uri uri = Uri.parse("market://details?id=" + packageName);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            showToastRes(R.string.open_failed);
        }
        Ps2Tracker.saveKeyValue(activity, "click", "clickNavGooglePlay");
    }

    public static final boolean isCloudQrUrl(String url2) {
        // Plain prefix test against fixed cloud QR hosts with either query suffix, plus three
        // archive-share prefixes; a null url throws.
        return (url2.startsWith("http://cloud-a.example/emucloud/qr.html?qrurl=")
                || url2.startsWith("http://cloud-b.example/emucloud/qr.html?qrurl=")
                || url2.startsWith("http://cloud-c.example/emucloud/qr.html?qrurl=")
                || url2.startsWith("http://cloud-a.example/emucloud/qr.html?qrurlpin=")
                || url2.startsWith("http://cloud-b.example/emucloud/qr.html?qrurlpin=")
                || url2.startsWith("http://cloud-c.example/emucloud/qr.html?qrurlpin=")

                || url2.startsWith("http://cloud-d.example/emucloud/qr.html?qrurl=")
                || url2.startsWith("http://cloud-e.example/emucloud/qr.html?qrurl=")
                || url2.startsWith("http://cloud-f.example/emucloud/qr.html?qrurl=")
                || url2.startsWith("http://cloud-d.example/emucloud/qr.html?qrurlpin=")
                || url2.startsWith("http://cloud-e.example/emucloud/qr.html?qrurlpin=")
                || url2.startsWith("http://cloud-f.example/emucloud/qr.html?qrurlpin=")

                || url2.startsWith("http://cloud-a.example/emucloud/archive-share")
                || url2.startsWith("http://cloud-b.example/emucloud/archive-share")
                || url2.startsWith("http://cloud-c.example/emucloud/archive-share")
        );
    }

    public static final String getBiosSelect() {
        return getPrefString("biosSelect", "");
    }

    public static void openTieba(Activity activity) {

        // The forum keyword is URL-encoded as UTF-8; UTF-8 is always available, but the checked
        // exception still has to be caught.
        Ps2Tracker.logEventWithParams(activity, "click", "clickNav", "Tieba", "1");
        try {

            openUrl(activity, "https://tieba.baidu.com/f?kw=" + URLEncoder.encode("示例模拟器",
                    "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static void putPrefLong(String key, long value) {
        // commit writes synchronously and blocks the caller until the write finishes, and its
        // result is not checked; the other put helpers below work the same way.
        SharedPreferences.Editor editor = MyApp.getPrefsEditor();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void openAppDetailSettings(Activity activity) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Builds the package URI with Uri.fromParts, while createAppSettingsIntent reaches the
        // same settings page by parsing "package:" plus the name.
        Uri uri = Uri.fromParts("package", MyApp.getAppContext().getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public static void openPayActivity(Activity activity, String inviterInfo) {
        // The click key includes the calling class's simple name, for example
        // "click_MainActivity_PauseBuyPro". A null pay intent starts nothing; otherwise the result
        // comes back with request code 128.
        Ps2Tracker.saveKeyValue(activity, "click", "click_" + activity.getClass()
                .getSimpleName() + "_PauseBuyPro");
        Intent intent = MyPayActivity.buildPayIntent(activity, inviterInfo);
        if (intent != null) {
            ActivityCompat.startActivityForResult(activity, intent, 128, null);
        }
    }

    /**
     * Appends one line, with a newline added, in the default charset. The file is created if
     * missing, but its folder must already exist; errors are only printed.
     */
    public static void appendToFile(String logfile, String logContent) {
        try {

            File file = new File(logfile);
            if (!file.exists()) {
                file.createNewFile();
            }

            logContent += "\n";
            FileOutputStream file2 = new FileOutputStream(file, true);
            file2.write(logContent.getBytes());
            file2.close();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    public static boolean getPrefBoolean(String key, boolean defaultValue) {
        return MyApp.getSharedPrefs().getBoolean(key, defaultValue);
    }

    public static int getPrefInt(String key, int defaultValue) {
        return MyApp.getSharedPrefs().getInt(key, defaultValue);
    }

    public static String getPhoneOrEmail(Context context) {
        // The same China test as isChinaVersion picks the bound phone number, and everything else
        // picks the email.
        String account = "";
        if (isChinaVersion(context)) {
            account = UserSession.getPhone();
        } else {
            account = UserSession.getEmail();
        }
        return account;
    }

    public static long getPrefLong(String key, long defaultValue) {
        return MyApp.getSharedPrefs().getLong(key, defaultValue);
    }

    public static String getPrefString(String key, String defaultValue) {
        return MyApp.getSharedPrefs().getString(key, defaultValue);
    }

    public static Set<String> getPrefStringSet(String key, Set<String> defaultValue) {
        return MyApp.getSharedPrefs().getStringSet(key, defaultValue);
    }

    /**
     * 在后台线程中调用
     */
    public static String runShellCommand(String cmd) {
        // Starts sh, writes the command and a newline to its stdin, reads stdout, then waits for
        // the shell to exit. Stderr is never read. Any exception gives null, and the finally block
        // closes both streams and destroys the process every time.
        Process process = null;
        BufferedInputStream bfrData = null;
        BufferedOutputStream bfrCmd = null;
        try {
            //sh是Android默认的shell
            process = Runtime.getRuntime().exec("sh");
            bfrCmd = new BufferedOutputStream(process.getOutputStream());
            bfrData = new BufferedInputStream(process.getInputStream());
            bfrCmd.write(cmd.getBytes());
            bfrCmd.write('\n');
            bfrCmd.flush();
            bfrCmd.close();//不关闭则永远阻塞在process.waitFor()方法中
            String result = readStreamToString(bfrData);
            process.waitFor();
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            if (bfrCmd != null) {
                try {
                    bfrCmd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bfrData != null) {
                try {
                    bfrData.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static Intent createAppSettingsIntent(Activity activity) {
        Intent mIntent = new Intent();
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        mIntent.setData(Uri.parse("package:" + activity.getPackageName()));
        return mIntent;
    }

    public static String readStreamToString(BufferedInputStream bis) {
        // A null stream gives "".
        if (bis == null) {
            return "";
        }
        byte[] buf = new byte[512];
        int len = 0;
        StringBuilder sb = new StringBuilder();
        try {
            // Keeps reading 512-byte chunks while each read fills the buffer and stops after the
            // first shorter read: 700 bytes arriving together are read as 512 and then 188. Each
            // chunk is decoded separately with the default charset.
            do {
                len = bis.read(buf);
                if (len > 0) {
                    sb.append(new String(buf, 0, len));

                }
            } while (len >= 512);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static void putPrefInt(String key, int value) {
        SharedPreferences.Editor edit = MyApp.getPrefsEditor();
        edit.putInt(key, value);
        edit.commit();
    }

    public static void putPrefBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = MyApp.getPrefsEditor();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static boolean isNetworkConnected() {
        // True for a connected Wi-Fi or mobile network only, as getNetworkType reports them.
        boolean isConnected = getNetworkType() != 0;
        return isConnected;
    }

    public static void putPrefString(String key, String value) {
        SharedPreferences.Editor edit = MyApp.getPrefsEditor();
        edit.putString(key, value);
        edit.commit();
    }

    public static void removePref(String key) {
        SharedPreferences.Editor edit = MyApp.getPrefsEditor();
        edit.remove(key);
        edit.commit();
    }

    /**
     * 发送反馈邮件，有崩溃日志时附带日志
     */
    public static void sendFeedback(String targetEmail) {
        // Without a live current activity from MyApp nothing happens. A null target uses the
        // built-in feedback address.
        Activity activity = ((MyApp) MyApp.getAppContext()).getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            try {
                String[] recipients = new String[]{
                        targetEmail == null ? "feedback@mail.example" : targetEmail
                };
                File attachFile = new File(MyApp.getCrashLogDir());
                // With crash logs present, legacy storage access picks the zipped attachment and
                // anything else puts the logs inline in the body; with no logs a plain mail is
                // sent. Any failure shows the open-failed toast.
                if (attachFile.exists() && attachFile.isDirectory() && attachFile.listFiles().length > 0) {
                    if (AppUtils2.hasExternalStorageLegacyAccess()) {
                        sendLogsZip(activity, recipients);
                    } else {
                        sendFeedbackEmailWithLogs(activity, recipients);
                    }
                } else {
                    sendFeedbackEmail(activity, recipients);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToastRes(R.string.open_failed);
            }
        }
    }

    public static void showBuyProDialog(final Context context) {
        // A dialog that cannot be cancelled, built from three purchase texts with the app name
        // filled in; the ignore button only closes it. The positive button depends on language:
        // Chinese users join the VIP QQ group using the same key rule as joinNavVipQqGroup, and
        // others open the Facebook group.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MySimpleAlertDialogStyle);
        builder.setCancelable(false);
        String decText = String.format(context.getString(R.string.BuyFeatureDialog_BuyPro_1), context.getString(R.string.app_name))
                + "\n\n" + String.format(context.getString(R.string.BuyFeatureDialog_BuyPro_2), context.getString(R.string.app_name))
                + "\n\n" + context.getString(R.string.BuyFeatureDialog_BuyPro_3);
        builder.setMessage(decText)
                .setNegativeButton(R.string.string_ignore, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).setPositiveButton((AppUtils2.isCurrentLanguage("zh") ? R.string.joinOurVipQQGroup : R.string.joinOurFacebookGroup), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AppUtils2.isCurrentLanguage("zh")) {
                    String key = EncodedPairs.getPartB();
                    String qqkey = RemoteConfigManager.getVipQqGroupKey();
                    if (qqkey != null && !qqkey.isEmpty() && qqkey.split("@@@").length == 2) {
                        qqkey = qqkey.split("@@@")[1];
                    } else {
                        qqkey = key;
                    }
                    boolean result = AppUtils2.joinQqGroupFromContext(qqkey, context);
                    if (!result) {
                        showToastText("加入QQ群失败。您还未安装QQ，或者安装的版本不支持。");
                    }
                } else {
                    ((Activity) context).startActivity(createFacebookIntent(context, true, false));
                    Ps2Tracker.saveKeyValue(context, "click", "clickNavFacebookGroup");
                }

            }
        });
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    public static boolean showServerNotice(final Activity activity) {

        // The do/while(false) lets each failed check break to the final return false; true is
        // returned only after a dialog was shown. It refuses for a missing or finishing activity,
        // a demo build, a notice already on screen, an empty remote notice, or a notice id already
        // marked.
        do {
            if (activity == null || activity.isFinishing()) {
                break;
            }
            if (AppConfig.isDemoBuild()) {
                break;
            }
            if (MyApp.isNoticeShowing) {
                break;
            }
            String noticeStr = RemoteConfigManager.getShowDialog();
            if (TextUtils.isEmpty(noticeStr)) {

                LogUtil.logWarning("adxx", "ServerDialog 显示服务器通知--无通知");

                break;
            }
            try {
                // Server notice format is "id|content". A value without '|' throws inside this
                // try, is logged, and returns false.
                String noticeId = noticeStr.split("\\|")[0];
                String noticeContent = noticeStr.split("\\|")[1];
                // "7|Server maintenance" gives the key WarnLeve30_7. A positive value stored under
                // that key stops the notice, and the same key is handed to the dialog's check
                // option.
                final String noticeKey = "WarnLeve30_" + noticeId;
                int hadWarned = MyApp.getSettings().readIntOrDefault(noticeKey, 0);
                if (hadWarned > 0) {

                    LogUtil.logWarning("adxx", "ServerDialog 显示服务器通知--已经显示过，不再提示");

                    break;
                }
                LogUtil.logWarning("adxx", "ServerDialog 显示服务器通知");

                NoticeDialog noticeDlg = new NoticeDialog(activity, "", noticeContent, true);

                noticeDlg.setCheckVisible(true).setCheckOption(true, noticeKey).setOnDismissListener(new NoticeDialog.NoticeListener() {
                    @Override
                    public void onDismiss() {
                        MyApp.isNoticeShowing = false;
                    }

                    @Override
                    public void onConfirm() {
                        MyApp.isNoticeShowing = false;
                    }
                }).show();

                // Set after show, and both listener callbacks clear it, so a second notice waits
                // until this one closes.
                MyApp.isNoticeShowing = true;
            } catch (Exception ee) {
                ee.printStackTrace();
                break;
            }
            return true;

        } while (false);
        return false;
    }

    public static void showToastResDuration(int stringRes) {
        try {
            // Long toast from a string resource through ToastCompat with the application context;
            // exceptions are printed, not thrown, as in the other toast helpers here.
            ToastCompat.showWithDuration(MyApp.getAppContext(), stringRes, Toast.LENGTH_LONG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToastRes(int stringRes) {
        try {
            ToastCompat.show(MyApp.getAppContext(), stringRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDialogRes(int stringRes) {
        // Uses DialogUtils' error style, while showErrorDialogRes below uses the plain style.
        DialogUtils.makeErrorToast(MyApp.getAppContext(), MyApp.getAppContext().getString(stringRes)).show();
    }

    public static void showShortToast(CharSequence str) {
        try {
            ToastCompat.show(MyApp.getAppContext(), str.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToastText(CharSequence str) {
        try {
            ToastCompat.showWithDuration(MyApp.getAppContext(), str.toString(), Toast.LENGTH_LONG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDialogByResId(int resId) {
        DialogUtils.makeToast(MyApp.getAppContext(), MyApp.getAppContext().getString(resId)).show();
    }

    public static void showDialogText(String text) {
        DialogUtils.makeToast(MyApp.getAppContext(), text).show();
    }

    public static void showErrorDialog(String text) {
        DialogUtils.makeErrorToast(MyApp.getAppContext(), text).show();
    }

    public static void showErrorDialogRes(int resId) {
        DialogUtils.makeToast(MyApp.getAppContext(), MyApp.getAppContext().getString(resId)).show();
    }

    /**
     * Sends the same extras, web_url and web_title, that the click span in replaceUrlSpan sends.
     */
    public static void openWebView(Activity activity, String url, String title) {
        Intent goWeb = new Intent(activity, WebViewActivity.class);
        goWeb.putExtra("web_url", url);
        goWeb.putExtra("web_title", title);
        activity.startActivity(goWeb);
    }

    public static void openSplash(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        // CLEAR_TOP returns to a SplashActivity already in the task and finishes the activities
        // above it, instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);

    }

    /**
     * 剔除文件名中的非法字符
     */
    public static String stripIllegalChars(String content) {
        // "My Game: Part 1?" becomes "MyGamePart1"; null stays null.
        String fileName = content;
        if (content == null) {
            return null;
        }
        Matcher matcher = illegalFileNameChars.matcher(content);
        fileName = matcher.replaceAll("");
        return fileName;
    }

    public static String substringAfterLast(String str, String separator) {

        // Skips exactly one character after the last match, so it fits one-character separators:
        // "a.b.C" with "." gives "C". No match, or a separator at the very end, returns the input
        // unchanged.
        int pos = str.lastIndexOf(separator);
        if (pos != -1 && pos + 1 < str.length()) {
            return str.substring(pos + 1);
        } else {
            return str;
        }
    }

    /**
     * 距离上次记录的时间（秒）超过间隔时记录当前时间并返回true
     */
    public static boolean isTimeIntervalPassed(String key, long intervalMin) {
        // intervalMin is compared with the difference as it stands. With 1000 stored, now at 1100
        // and an interval of 60, 100 > 60 writes 1100 and returns true; a call at 1150 then sees
        // 50 and returns false.
        long lastTime = MyApp.getSettings().readLongOrDefault(key, 0);
        if (System.currentTimeMillis() / 1000 - lastTime > intervalMin) {
            MyApp.getSettings().writeLong(key, System.currentTimeMillis() / 1000);
            LogUtil.logDebug("timesIntervalCheck", key + " " + intervalMin + " >> TRUE");
            return true;
        }
        LogUtil.logDebug("timesIntervalCheck", key + " " + intervalMin + " >> FALSE");
        return false;
    }

    public static void killEmuProcess() {
        // Goes through the running processes this app can see and kills those whose name contains
        // both the package prefix and "EmuActivity"; killProcess only works on processes with this
        // app's user id.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) MyApp.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningAppProcesses != null && !runningAppProcesses.isEmpty()) {
            for (int i = 0; i < runningAppProcesses.size(); i++) {
                ActivityManager.RunningAppProcessInfo processInfo = runningAppProcesses.get(i);
                if (processInfo.processName.contains("com.dalsabex") && processInfo.processName.contains("EmuActivity")) {
                    LogUtil.logError("xxx", "killEmuProcess: pid=" + processInfo.pid);
                    android.os.Process.killProcess(processInfo.pid);
                }
            }
        }
    }

    public static boolean isHookFrameworkLoaded() {
        // Reads this process's memory map line by line and returns true at the first line that
        // contains one of the fixed markers or a non-empty entry of the remote semicolon list. For
        // example "a.jar;;b.so" checks a.jar and b.so and skips the empty entry. A read failure
        // gives false, and the reader is closed in finally.
        String harmfulJars = RemoteConfigManager.getHarmfulJar();
        String[] hookFrameworks = harmfulJars.split(";");
        final String[] KNOCK_LIST = {
                "edxp.jar",
                "eddalvikdx.jar",
                "eddexmaker.jar",

                "XposedBridge.jar",
                "io.va.exposed",
                "me.weishu.exp",
                "com.topjohnwu.magisk"
        };
        BufferedReader localBufferedReader = null;
        try {
            localBufferedReader = new BufferedReader(new FileReader("/proc/self/maps"));
            String str;
            while ((str = localBufferedReader.readLine()) != null) {
                for (String knock : KNOCK_LIST) {
                    if (str.contains(knock)) {
                        return true;
                    }
                }
                if (!harmfulJars.isEmpty()) {
                    for (String hookFramework : hookFrameworks) {
                        if (!hookFramework.isEmpty() && str.contains(hookFramework)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception localException1) {
            return false;
        } finally {
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (Exception localException3) {
                }
            }
        }
        return false;
    }

    public static int getRegionFlagRes(String region_char) {
        isEmptyOrNull(region_char);
        // Substring tests run in the order listed and the first match wins, so "US" is tested
        // before any other code; no match returns the US flag. Codes go to flags as the drawables
        // are named, for example "DE" to the Denmark drawable and "GE" to the Germany one.
        if (region_char.contains("US")) {
            return R.drawable.ic_region_usa;
        }
        if (region_char.contains("JP")) {
            return R.drawable.ic_region_japan;
        }
        if (region_char.contains("EU")) {
            return R.drawable.ic_region_europe;
        }
        if (region_char.contains("FR")) {
            return R.drawable.ic_region_france;
        }
        if (region_char.contains("RS")) {
            return R.drawable.ic_region_russia;
        }
        if (region_char.contains("KR")) {
            return R.drawable.ic_region_korea;
        }
        if (region_char.contains("UK")) {
            return R.drawable.ic_region_uk;
        }
        if (region_char.contains("SP")) {
            return R.drawable.ic_region_spain;
        }
        if (region_char.contains("IT")) {
            return R.drawable.ic_region_italy;
        }
        if (region_char.contains("AU")) {
            return R.drawable.ic_region_australia;
        }
        if (region_char.contains("AS")) {
            return R.drawable.ic_region_austria;
        }
        if (region_char.contains("BE")) {
            return R.drawable.ic_region_belgium;
        }
        if (region_char.contains("CN")) {
            return R.drawable.ic_region_china;
        }
        if (region_char.contains("DE")) {
            return R.drawable.ic_region_denmark;
        }
        if (region_char.contains("FI")) {
            return R.drawable.ic_region_finland;
        }
        if (region_char.contains("GE")) {
            return R.drawable.ic_region_germany;
        }
        if (region_char.contains("HK")) {
            return R.drawable.ic_region_hongkong;
        }
        if (region_char.contains("IN")) {
            return R.drawable.ic_region_india;
        }
        if (region_char.contains("NE")) {
            return R.drawable.ic_region_netherlands;
        }
        if (region_char.contains("NO")) {
            return R.drawable.ic_region_norway;
        }
        if (region_char.contains("PL")) {
            return R.drawable.ic_region_poland;
        }
        if (region_char.contains("PR")) {
            return R.drawable.ic_region_portugal;
        }
        if (region_char.contains("SC")) {
            return R.drawable.ic_region_scandinavia;
        }
        if (region_char.contains("SA")) {
            return R.drawable.ic_region_southafrica;
        }
        if (region_char.contains("SD")) {
            return R.drawable.ic_region_sweden;
        }
        if (region_char.contains("SL")) {
            return R.drawable.ic_region_switzerland;
        }
        if (region_char.contains("TW")) {
            return R.drawable.ic_region_taiwan;
        }

        return R.drawable.ic_region_usa;
    }

    public static int getRegionFlagByName(String region) {
        int icon = -1;
        // An empty, null or "null" name gets the US flag, while a name that matches nothing gets
        // -1. Order matters for titles that name several regions: "Europe, USA" hits USA first.
        if (isEmptyOrNull(region)) {
            icon = R.drawable.ic_region_usa;
            return icon;
        }
        if (region.contains("USA")) {
            icon = R.drawable.ic_region_usa;
        } else if (region.contains("Japan")) {
            icon = R.drawable.ic_region_japan;
        } else if (region.contains("Europe")) {
            icon = R.drawable.ic_region_europe;
        } else if (region.contains("France")) {
            icon = R.drawable.ic_region_france;
        } else if (region.contains("Russia")) {
            icon = R.drawable.ic_region_russia;
        } else if (region.contains("Korea")) {
            icon = R.drawable.ic_region_korea;
        } else if (region.contains("UK")) {
            icon = R.drawable.ic_region_uk;
        } else if (region.contains("Spain")) {
            icon = R.drawable.ic_region_spain;
        } else if (region.contains("Italy")) {
            icon = R.drawable.ic_region_italy;
        } else if (region.contains("Australia")) {
            icon = R.drawable.ic_region_australia;
        } else if (region.contains("Austria")) {
            icon = R.drawable.ic_region_austria;
        } else if (region.contains("Belgium")) {
            icon = R.drawable.ic_region_belgium;
        } else if (region.contains("China")) {
            icon = R.drawable.ic_region_china;
        } else if (region.contains("Denmark")) {
            icon = R.drawable.ic_region_denmark;
        } else if (region.contains("Finland")) {
            icon = R.drawable.ic_region_finland;
        } else if (region.contains("Germany")) {
            icon = R.drawable.ic_region_germany;
        } else if (region.contains("Hongkong")) {
            icon = R.drawable.ic_region_hongkong;
        } else if (region.contains("India")) {
            icon = R.drawable.ic_region_india;
        } else if (region.contains("Netherlands")) {
            icon = R.drawable.ic_region_netherlands;
        } else if (region.contains("Norway")) {
            icon = R.drawable.ic_region_norway;
        } else if (region.contains("Poland")) {
            icon = R.drawable.ic_region_poland;
        } else if (region.contains("Portugal")) {
            icon = R.drawable.ic_region_portugal;
        } else if (region.contains("Scandinavia")) {
            icon = R.drawable.ic_region_scandinavia;
        } else if (region.contains("South Africa")) {
            icon = R.drawable.ic_region_southafrica;
        } else if (region.contains("Sweden")) {
            icon = R.drawable.ic_region_sweden;
        } else if (region.contains("Switzerland")) {
            icon = R.drawable.ic_region_switzerland;
        } else if (region.contains("Taiwan")) {
            icon = R.drawable.ic_region_taiwan;
        }
        return icon;
    }

    public static String getFileExtension(String path) {
        String ext = "";
        // Returns the text after the last dot: "game.iso" gives "iso", "archive.tar.gz" gives
        // "gz", and no dot or a dot at the end gives "".
        int pos = path.lastIndexOf(".");
        if (pos != -1 && pos != path.length() - 1) {
            ext = path.substring(pos + 1);
        }
        return ext;
    }

    public static String getCurrentProcessName() {
        // Finds this pid among the running processes; "" when the list is unavailable or has no
        // match.
        String currentProcName = "";
        ActivityManager manager = (ActivityManager) MyApp.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    currentProcName = processInfo.processName;
                    break;
                }
            }
        }
        return currentProcName;
    }

    public static String rotationName(int rotaion) {
        // Names for the four Surface rotation constants, for logs; any other value gives "".
        String ret = "";
        switch (rotaion) {
            case Surface.ROTATION_0:
                ret = "ROTATION_0";
                break;
            case Surface.ROTATION_180:
                ret = "ROTATION_180";
                break;
            case Surface.ROTATION_270:
                ret = "ROTATION_270";
                break;
            case Surface.ROTATION_90:
                ret = "ROTATION_90";
                break;
        }
        return ret;
    }

    /**
     * 宽度
     */
    public static int getScreenWidth() {
        // Pixel width from the application's display metrics, which follows the orientation of the
        // current configuration.
        return getScreenWidthCtx(MyApp.getAppContext());
    }

    public static int getScreenHeight() {
        return getScreenHeight(MyApp.getAppContext());
    }

    public static String getLanguageCodeForCountry(String region_text) {
        // Maps a region name to language codes in the capitalized form that getLanguageFlagRes
        // expects. Regions with several languages return comma lists such as "De,Fr,It", and
        // unmatched names fall back to "Jp". Tests run in order, so a title naming both Europe and
        // France returns "En".
        if (region_text.contains("USA")) {
            return "En";
        }
        if (region_text.contains("Japan")) {
            return "Jp";
        }
        if (region_text.contains("Europe")) {
            return "En";
        }
        if (region_text.contains("France")) {
            return "Fr";
        }
        if (region_text.contains("Russia")) {
            return "Ru";
        }
        if (region_text.contains("Korea")) {
            return "Ko";
        }
        if (region_text.contains("UK")) {
            return "En";
        }
        if (region_text.contains("Spain")) {
            return "Es";
        }
        if (region_text.contains("Italy")) {
            return "It";
        }
        if (region_text.contains("Australia")) {
            return "En";
        }
        if (region_text.contains("Austria")) {
            return "De";
        }
        if (region_text.contains("Belgium")) {
            return "De,Fr";
        }
        if (region_text.contains("Denmark")) {
            return "Da";
        }
        if (region_text.contains("Finland")) {
            return "Fi";
        }
        if (region_text.contains("Germany")) {
            return "De";
        }
        if (region_text.contains("India")) {
            return "Hi";
        }
        if (region_text.contains("Netherlands")) {
            return "Du";
        }
        if (region_text.contains("Norway")) {
            return "No";
        }
        if (region_text.contains("Poland")) {
            return "Pl";
        }
        if (region_text.contains("Portugal")) {
            return "Pt";
        }
        if (region_text.contains("Scandinavia")) {
            return "Da";
        }
        if (region_text.contains("South Africa")) {
            return "af";
        }
        if (region_text.contains("Sweden")) {
            return "Sv";
        }
        if (region_text.contains("Switzerland")) {
            return "De,Fr,It";
        }
        if (region_text.contains("China") || region_text.contains("Hongkong") || region_text.contains("Taiwan")) {
            return "Zh";
        }
        return "Jp";
    }

    /**
     * Like appendLockedBadge, but with the 24-size icon and no shrinking of the label.
     */
    public static CharSequence appendSmallLockedBadge(CharSequence charSequence) {
        Resources r = ((MyApp) MyApp.getAppContext()).getLocaleResources();
        Context context = MyApp.getAppContext();
        String str = charSequence.toString();
        String label = r.getString(R.string.string_locked) + " ";
        final String locked = str + " [icon] " + label;
        SpannableStringBuilder builder = new SpannableStringBuilder(locked);

        Drawable icon = context.getDrawable(R.drawable.ic_locked_24);
        int intrinsicHeight = icon.getIntrinsicHeight();
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), intrinsicHeight);

        builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), str.length() + 1, str.length() + 7, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.colorMyBlue)), str.length() + 1, locked.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorMyGray)), str.length() + 1, locked.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static int getScreenWidthCtx(Context ctx) {
        // ctx is not read; the metrics always come from the application context, as in
        // getScreenHeight(Context).
        DisplayMetrics metrics = MyApp.getAppContext().getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 高度
     */
    public static int getScreenHeight(Context ctx) {
        DisplayMetrics metrics = MyApp.getAppContext().getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getLanguageFlagRes(String lang) {
        // The first code found in the listed order wins, so "Jp,En" returns the English flag
        // because "En" is tested before "Jp". Lower-case matches exist only for de, en, fr, it and
        // ja. A value that matches nothing is logged and returns -1.
        int res = -1;
        boolean show = false;
        if (lang.contains("Af")) {
            res = R.drawable.ic_lang_af;
        } else if (lang.contains("Ar")) {
            res = R.drawable.ic_lang_ar;
        } else if (lang.contains("Cs")) {
            res = R.drawable.ic_lang_cs;
        } else if (lang.contains("Da")) {
            res = R.drawable.ic_lang_da;
        } else if (lang.contains("De") || lang.equals("de")) {
            res = R.drawable.ic_lang_de;
        } else if (lang.contains("Du")) {
            res = R.drawable.ic_lang_du;
        } else if (lang.contains("El")) {
            res = R.drawable.ic_lang_el;
        } else if (lang.contains("En") || lang.equals("en")) {
            res = R.drawable.ic_lang_en;
        } else if (lang.contains("Es")) {
            res = R.drawable.ic_lang_es;
        } else if (lang.contains("Fi")) {
            res = R.drawable.ic_lang_fi;
        } else if (lang.contains("Fr") || lang.equals("fr")) {
            res = R.drawable.ic_lang_fr;
        } else if (lang.contains("Gd")) {
            res = R.drawable.ic_lang_gd;
        } else if (lang.contains("He")) {
            res = R.drawable.ic_lang_he;
        } else if (lang.contains("Hi")) {
            res = R.drawable.ic_lang_hi;
        } else if (lang.contains("Hr")) {
            res = R.drawable.ic_lang_hr;
        } else if (lang.contains("Hu") || lang.contains("Hungarian")) {
            res = R.drawable.ic_lang_hu;
        } else if (lang.contains("It") || lang.equals("it")) {
            res = R.drawable.ic_lang_it;
        } else if (lang.contains("Jp") || lang.equals("ja")) {
            res = R.drawable.ic_lang_jp;
        } else if (lang.contains("Ko")) {
            res = R.drawable.ic_lang_ko;
        } else if (lang.contains("Ni")) {
            res = R.drawable.ic_lang_ni;
        } else if (lang.contains("No")) {
            res = R.drawable.ic_lang_no;
        } else if (lang.contains("Pl")) {
            res = R.drawable.ic_lang_pl;
        } else if (lang.contains("Pt")) {
            res = R.drawable.ic_lang_pt;
        } else if (lang.contains("Pu")) {
            res = R.drawable.ic_lang_pu;
        } else if (lang.contains("Ru")) {
            res = R.drawable.ic_lang_ru;
        } else if (lang.contains("Sv")) {
            res = R.drawable.ic_lang_sv;
        } else if (lang.contains("Tr")) {
            res = R.drawable.ic_lang_tr;
        } else if (lang.contains("Zh")) {
            res = R.drawable.ic_lang_zh;
        }


        if (res == -1) {
            LogUtil.logInfo("language_error", lang);
            show = true;
        }

        return show ? -1 : res;
    }

    public static final int getLanguageIcon(String lang, String langSupport, String region) {
        try {
            // Normalizes lang to the capitalized form: "ja" becomes "Jp" and "fr" becomes "Fr". An
            // empty or null lang throws here and ends with the Japanese flag.
            String r1 = "ja".equals(lang) ? "Jp" : lang.substring(0, 1).toUpperCase() + lang.substring(1).toLowerCase();
            if (langSupport.contains(r1)) {
                // A supported language gets its own flag, or the Japanese flag when no flag exists
                // for it.
                int res = getLanguageFlagRes(r1);
                return res == -1 ? R.drawable.ic_lang_jp : res;
            } else {
                int res = -1;

                // Portuguese and Spanish stand in for each other first. After that the region's
                // language is used: lang "fr", support "En,Jp" and region "Germany" give the
                // German flag. This path can still return -1 when the region's code has no flag.
                if (r1.equals("Pt") && langSupport.contains("Es")) {
                    res = getLanguageFlagRes("Es");
                } else if (r1.equals("Es") && langSupport.contains("Pt")) {
                    res = getLanguageFlagRes("Pt");
                }

                if (res == -1) { //不支持的语言，用Region的语言代替
                    res = getLanguageFlagRes(getLanguageCodeForCountry(region));
                }
                return res;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return R.drawable.ic_lang_jp;
    }

    public static int getLanguageIndex() {
        // Returns 0 for Chinese, 1 for Japanese, 2 for Korean, 4 for the Taiwan tags and 3 for
        // anything else.
        String languageIdx = new Locale(MyApp.language).getLanguage();
        if (languageIdx.equals("zh") || languageIdx.equals("zh-CN")) {
            return 0;
        } else if ("JP".equals(languageIdx) || "ja".equals(languageIdx)) {
            return 1;
        } else if ("KR".equals(languageIdx) || "ko".equals(languageIdx)) {
            return 2;
        } else if ("TW".equals(languageIdx) || "zh-TW".equals(languageIdx)) {
            return 4;
        }
        return 3;
    }

    /**
     * 0: 无网络, 1: WiFi, 2: 移动网络
     */
    public static int getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MyApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        int networkType = 0;
        if (connectivityManager != null) {
            // Uses the active NetworkInfo, which must report itself connected; other connected
            // types such as Ethernet or VPN leave the result at 0.
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = 1;
                    LogUtil.logWarning("NetworkState", "当前网络处于WiFi状态");
                    LogUtil.logWarning("NetworkState", "WiFi 已连接");
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) { //当前使用2G/3G/4G网络
                    networkType = 2;
                    LogUtil.logWarning("NetworkState", "mobile 已连接");
                }
            }


        }
        return networkType;
    }

    public static final String getCallerName() {
        String caller = "";
        try {
            // Takes element 4 of the current thread's stack trace as simple class name and method,
            // so the frame reported depends on how many frames the runtime puts above this method;
            // failures give "".
            StackTraceElement[] ste = Thread.currentThread().getStackTrace();
            if (ste.length >= 4) {
                caller = substringAfterLast(ste[4].getClassName(), ".") + ":" + ste[4].getMethodName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return caller;
    }

    public static String buildAccountInfo(Context context) {
        // Adds user id, account tag and flags after buildDeviceInfo's prefix. Logged-out users get
        // id -1, an empty tag and "00000000".
        String userId = "-1";
        String idText;
        String flags;
        String accountTag;
        if (UserSession.isLoggedIn()) {
            idText = String.valueOf(UserSession.getId2());
            // The flags start as the account number padded to eight digits, and then a two-digit
            // code is added for each set flag, in fixed order. Account number 42 with flags 02 and
            // 10 gives "000000420210".
            flags = String.format("%08d", UserSession.getAccountNumber());
            accountTag = UserSession.getAccountTag();
            if (UserSession.hasFlag01()) {
                flags = flags + "01";
            }
            if (UserSession.hasFlag02()) {
                flags = flags + "02";
            }
            if (UserSession.hasFlag04()) {
                flags = flags + "04";
            }
            if (UserSession.hasFlag05()) {
                flags = flags + "05";
            }
            if (UserSession.hasFlag08()) {
                flags = flags + "08";
            }
            if (UserSession.hasFlag10()) {
                flags = flags + "10";
            }
            if (UserSession.hasFlag11()) {
                flags = flags + "11";
            }
            if (UserSession.hasFlag15()) {
                flags = flags + "15";
            }
        } else {
            flags = "00000000";
            accountTag = "";
            idText = "-1";
        }
        // In the special build with a special account the flags become "0000000007" and the user
        // id stays -1.
        if (AppConfig.isSpecialBuild() && UserSession.isSpecialAccount()) {
            flags = "0000000007";
        } else {
            userId = idText;
        }
        return buildDeviceInfo(context) + "|" + userId + "|" + accountTag + "|" + flags;
    }

    public static String buildAccountInfoSimple(Context context) {
        // Same layout as buildAccountInfo, but the flag field always starts from eight zeros
        // instead of the account number; the 01 branch sets the base plus "01", which is the same
        // as appending to the untouched base.
        String flags = "00000000";
        String userId;
        String accountTag;
        if (UserSession.isLoggedIn()) {
            userId = String.valueOf(UserSession.getId2());
            accountTag = UserSession.getAccountTag();
            if (UserSession.hasFlag01()) {
                flags = "00000000" + "01";
            }
            if (UserSession.hasFlag02()) {
                flags = flags + "02";
            }
            if (UserSession.hasFlag04()) {
                flags = flags + "04";
            }
            if (UserSession.hasFlag05()) {
                flags = flags + "05";
            }
            if (UserSession.hasFlag08()) {
                flags = flags + "08";
            }
            if (UserSession.hasFlag10()) {
                flags = flags + "10";
            }
            if (UserSession.hasFlag11()) {
                flags = flags + "11";
            }
            if (UserSession.hasFlag15()) {
                flags = flags + "15";
            }
        } else {
            accountTag = "";
            userId = "-1";
        }
        String finalFlags = AppConfig.isSpecialBuild() && UserSession.isSpecialAccount() ? "0000000007" : flags;
        return buildDeviceInfo(context) + "|" + userId + "|" + accountTag + "|" + finalFlags;
    }

    public static void uploadVideoAsync(final Context context, final String erridstr,
                                        final String serial, final String videoPath, final String evtbeat, final String sRef,
                                        final String loadstate, final String biosPath) {

        // Builds the pipe-joined report on a new thread, with account info first and then the
        // eight arguments in order, and posts it under "UPLOADVIDEO" through PrefReader; the
        // caller returns at once, and the thread sleeps one second after posting.
        new Thread() {
            @Override
            public void run() {
                super.run();

                LogUtil.logDebug("lark-", "uploading video: " + videoPath);

                String logContent = buildAccountInfo(context) + "|"
                        + erridstr + "|"
                        + serial + "|"
                        + videoPath + "|"
                        + evtbeat + "|"
                        + sRef + "|"
                        + loadstate + "|"
                        + biosPath;

                PrefReader.postMessage(context, "UPLOADVIDEO", logContent, context);

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 用Spannable 拼接文本与图标
     */
    public static SpannableStringBuilder buildIconText(Context context, String str, int idx) {
        // "Hi" becomes "Hi [icon]", length 9, and the image covers indices 3 to 9, the last six
        // characters; the drawable is drawn at its own size.
        final String iconStr = str + " [icon]";
        SpannableStringBuilder builder = new SpannableStringBuilder(iconStr);
        int str_len = iconStr.length();

        Drawable icon = context.getDrawable(idx);
        int intrinsicHeight = icon.getIntrinsicHeight();
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), intrinsicHeight);

        builder.setSpan(new ImageSpan(icon), str_len - 6, str_len, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static String getSignatureHash() {
        // SHA-1 of each signing certificate, Base64 with default flags, which end in a newline;
        // with several signatures only the last digest is kept. Failure gives "".
        String SHA1 = "";
        try {
            PackageInfo info = MyApp.getAppContext().getPackageManager().getPackageInfo(MyApp.getAppContext().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest digest = MessageDigest.getInstance("SHA");
                digest.update(signature.toByteArray());
                SHA1 = Base64.encodeToString(digest.digest(), Base64.DEFAULT);
            }


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return SHA1;
    }

    /**
     * 获取当前版本号
     */
    public static long getVersionCode() {
        try {
            PackageInfo packageInfo = null;
            packageInfo = MyApp.getAppContext().getPackageManager()
                    .getPackageInfo(MyApp.getAppContext().getPackageName(), 0);

            // From API 28 this is the long code, including the major part; before that it is the
            // int code. 0 when the lookup fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {  //  针对API28及以上
                return packageInfo.getLongVersionCode();
            } else {
                return packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void openReddit(Activity activity) {
        Ps2Tracker.logEventWithParams(activity, "click", "clickNav", "Reddit", "1");
        openUrl(activity, "https://www.reddit.com/r/ExampleEmu/");
    }

    public static void openDiscord(Activity activity) {
        Ps2Tracker.logEventWithParams(activity, "click", "clickNav", "Discord", "1");
        openUrl(activity, "https://discord.gg/example");
    }

    /**
     * 进入关于页
     */
    public static void openAbout(final Activity act) {
        // The About screen's result comes back with request code 132.
        ActivityLauncher.startForResult(act, DamonAboutActivity.class, 132);
        Ps2Tracker.saveKeyValue(act, "click", "clickNavAbout");
    }

    /**
     * 打开捐赠页面
     */
    public static void openDonate(Activity mActivity) {
        if (mActivity == null) {
            return;
        }
        // A null activity returns at once; otherwise the donate screen's result comes back with
        // request code 151.
        ActivityLauncher.startForResult(mActivity, DonateActivity.class, 151);
    }

    /**
     * 进入登录页
     */
    public static void startLoginForResult(Activity activity) {

        // 未登录,就清除错误信息.
        if (!UserSession.isLoggedIn()) {
            UserSession.clearErrorLog8();
        }

        // Unlike ensureLoggedIn, a null login intent starts nothing here.
        Intent loginIntent = LoginNavigator.getLoginIntent(activity);
        if (loginIntent != null) {
            ActivityCompat.startActivityForResult(activity, loginIntent, 129, null);
        }
    }

    public static void openSystemSettings(Activity activity) {
        try {
            // Opens the system settings home with request code 146; failures are only printed.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(intent, 146);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Vibrator getVibrator() {
        // Returns the system Vibrator service through the application context; no call here checks
        // whether the device has a vibrator.
        return (Vibrator) MyApp.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void openBilibili(Activity activity) {
        Ps2Tracker.logEventWithParams(activity, "click", "clickNav", "Bilibili", "1");
        openUrl(activity, "https://b23.tv/example");
    }

    public static CharSequence appendLockedBadge24(CharSequence brandText) {
        return appendSmallLockedBadge(brandText);
    }

    /**
     * Forwards to getAdjustDpi, so only the Samsung 1440 px tall screens described there are
     * scaled.
     */
    public static int[] adjustedScreenSize(Point size) {
        return getAdjustDpi(size);
    }

    /**
     * buildBasicInfo and buildExtendedInfo differ only in whether the flag field starts from the
     * account number.
     */
    public static String buildBasicInfo(Context context) {
        return buildAccountInfoSimple(context);
    }

    public static String buildExtendedInfo(Context context) {
        return buildAccountInfo(context);
    }

    public static int dipToPixels(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPixelsApp(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenHeightApp() {
        return getScreenHeight();
    }

    /**
     * Same result as formatByteSize, so MB and KB values are cut to whole numbers.
     */
    public static String formatFileSize(long size) {
        return formatByteSize(size);
    }

    public static String getBiosPath() {
        return getBiosSelect();
    }

    /**
     * Coins granted per ad click: the channel value of the remote "adClickReward" list.
     */
    public static int getCoinsPerAd(Context context) {
        return getChannelCode(context);
    }

    /**
     * Includes the signed-in nickname step, unlike getCountryCodeSimple.
     */
    public static String getCountryCode(Context context) {
        return getRegionCode(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceInfo.getDeviceId(context);
    }

    /**
     * Flag of the region a game title names, -1 when it names none.
     */
    public static int getRegionIcon(String title) {
        return getRegionFlagByName(title);
    }

    /**
     * The signed-in user's registered country, "" when not set.
     */
    public static String getRegionName(Context context) {
        return UserSession.getNickname();
    }

    public static int getTitleLanguage() {
        return getLanguageIndex();
    }

    /**
     * Prefix test only; a null url throws, as in isCloudQrUrl.
     */
    public static boolean isDamonQrUrl(String url) {
        return isCloudQrUrl(url);
    }

    /**
     * isEmpty and isNullOrEmpty both treat whitespace-only text and the literal "null" as empty.
     */
    public static boolean isEmpty(String str) {
        return isEmptyOrNull(str);
    }

    public static boolean isNullOrEmpty(String str) {
        return isEmptyOrNull(str);
    }

    public static boolean isLanguage(String lang) {
        return isCurrentLanguage(lang);
    }

    /**
     * Counts only Wi-Fi and mobile connections, as getNetworkType does.
     */
    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static void showLongToast(String text) {
        showToastText(text);
    }

    /**
     * Shown underlined like a link.
     */
    public static CharSequence toLinkText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The underline covers the whole text; an empty string gets a zero-length span.
        builder.setSpan(new android.text.style.UnderlineSpan(), 0, text.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Sends a logged-out user to login first; true when the action may go on.
     */
    public static boolean checkAvailable(Activity activity) {
        return ensureLoggedIn(activity);
    }

    /**
     * joinQqGroup and joinVipQqGroup record their clicks under the original navigation names.
     */
    public static void joinQqGroup(Activity activity) {
        joinNavQqGroup(activity);
    }

    public static void joinVipQqGroup(Activity activity) {
        joinNavVipQqGroup(activity);
    }

    public static void openMarket(Activity activity, String packageName) {
        openGooglePlay(activity, packageName);
    }

    /**
     * Opens the traffic purchase for a game of that many bytes.
     */
    public static void purchaseTraffic(Activity activity, long size) {
        Intent intent = new Intent(activity, com.dalsabex.damonps2.clouddisk.TrafficPayActivity.class);
        // GAME_SIZE carries the byte count as a long extra, and no result is expected back.
        intent.putExtra("GAME_SIZE", size);
        activity.startActivity(intent);
    }

    /**
     * Clears what the last screen left on display: its toast.
     */
    public static void resetScreenState() {
        cancelToast();
    }

    public static void showToast(int stringRes) {
        showToastRes(stringRes);
    }

    public static void showToast(CharSequence text) {
        showShortToast(text);
    }

    public static SpannableStringBuilder buildTextWithIcon(Context context, String text, int iconRes) {
        return buildIconText(context, text, iconRes);
    }

    public static boolean isChinaRegion() {
        // Uses the application context for the region lookup, so callers without an Activity can
        // use it.
        return isChinaRegion(MyApp.getAppContext());
    }
}
