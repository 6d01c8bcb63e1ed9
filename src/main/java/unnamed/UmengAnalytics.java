package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/**
 * Each report method sends to MobclickAgent when umengEnabled is true; otherwise it puts the same
 * values into a Bundle under an "action" name and hands it to UmengEventTracker instead.
 */
public abstract class UmengAnalytics {

    public static int initCount = 0;
    public static boolean umengEnabled = true;

    /**
     * Shares the "um_plus_game_level" event with reportStartLevel and reportPlayerLevel; the
     * "item" value ("finish") tells them apart.
     */
    public static void reportFinishLevel(Context context, String str) {
        if (umengEnabled) {


            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMGameAgent.onFinishLevel, " + "rom=" + str);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("item", "finish");
            hashMap.put("rom", str);
            MobclickAgent.onEventObject(context, "um_plus_game_level", hashMap);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onFinishLevel");
            bundle.putString("rom", str);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    public static void onResumeStub(Context context) {
    }

    public static void initUmeng(Context context) {

        // at most three initialisation attempts
        if (initCount > 2) {
            return;
        }

        // initCount is raised before the UMConfigure calls, so an attempt counts even if init
        // throws; a fourth call returns at once.
        EventLogger.reset();
        initCount++;
        // The policy grant is submitted before init, so consent is already recorded when
        // initialisation starts.
        UMConfigure.submitPolicyGrantResult(context, true);
        UMConfigure.init(context, AppConfig.getPushAppKey(), AppConfig.getBrand(), UMConfigure.DEVICE_TYPE_PHONE, AppConfig.getPushKey());

        LogUtil.logWarning("UMConfigure", "UMConfigure.init");
        LogUtil.logWarning("UMConfigure", "MyFlavor.getUmengAppKey() = " + AppConfig.getPushAppKey());
        LogUtil.logWarning("UMConfigure", "MyFlavor.getChannelName() = " + AppConfig.getBrand());
        // Only the app key and brand are written to the log; the push key is masked.
        LogUtil.logWarning("UMConfigure", "MyFlavor.getPushSecret() = ***");
        LogUtil.logWarning("UMConfigure", "umeng友盟配置：完全初始化");

        // The oaid arrives in a callback and is only logged.
        UMConfigure.getOaid(context, oaId -> {
            LogUtil.logDebug("MyAnalyticsUmeng", "oaid: " + oaId);// oaId 获取的oaid
        });

        // In MANUAL mode pages are recorded only through explicit onPageStart/onPageEnd calls,
        // such as the one in reportPause.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }

    public static void reportBonus(Context context, String str, String str2) {
        if (umengEnabled) {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("number", str);
            hashMap.put("trigger", str2);
            MobclickAgent.onEventObject(context, "um_plus_game_bonus", hashMap);

            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMGameAgent.onBonus, " + "number=" + str + ", trigger=" + str2);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onBonus");
            bundle.putString("number", str);
            bundle.putString("trigger", str2);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    /**
     * The event name is also the only map key. For example, reportEvent(ctx, "share", "wx") sends
     * event "share" with {share=wx}.
     */
    public static void reportEvent(Context context, String str, String str2) {
        if (umengEnabled) {
            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMGameAgent.onEvent, " + "event=" + str + ", key=" + str2);

            Map<String, Object> event1 = new HashMap<>();
            event1.put(str, str2);
            MobclickAgent.onEventObject(context, str, event1);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onEvent");
            bundle.putString("str1", str);
            bundle.putString("str2", str2);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    /**
     * On online builds this does nothing, and context is never read.
     */
    public static void initIfNeeded(Context context) {
        if (!AppConfig.isOnlineBuild()) PrefReader.read();
    }

    /**
     * The duration is sent as a string map entry next to the key/value pair, not as a numeric
     * argument.
     */
    public static void reportEventValue(Context context, String str, String str2, String str3, String str4) {
        if (umengEnabled) {


            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put(str2, str3);
            hashMap.put("duration", str4);
            MobclickAgent.onEventObject(context, str, hashMap);

            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMGameAgent.onEventValue: " + ", " + "event=" + str + ", key=" + str2 + ", value=" + str3 + ", duration=" + str4);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onEventValue");
            bundle.putString("event", str);
            bundle.putString("key", str2);
            bundle.putString("value", str3);
            bundle.putString("duration", str4);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    public static void onStopStub(Context context) {
    }

    public static void reportPause(Context context, String str) {
        if (umengEnabled) {


            // The page is ended before the session pause is reported.
            MobclickAgent.onPageEnd(str);
            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMLog.onPageEnd: " + str);
            MobclickAgent.onPause(context);
            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMLog.onPause " + str);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onPause");
            bundle.putString("pageName", str);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    public static void reportPay(Context context, String str, String str2, String str3, String str4, String str5) {
        if (umengEnabled) {


            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("money", str);
            hashMap.put("item", str2);
            hashMap.put("number", str3);
            hashMap.put("price", str4);
            hashMap.put("source", str5);
            MobclickAgent.onEventObject(context, "um_plus_game_pay", hashMap);

            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMGameAgent.onPay, " + "money=" + str + ", item=" + str2 + ", number=" + str3 + ", price=" + str4 + ", source=" + str5);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onPay");
            bundle.putString("money", str);
            bundle.putString("item", str2);
            bundle.putString("number", str3);
            bundle.putString("price", str4);
            bundle.putString("source", str5);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    public static void reportPlayerLevel(Context context, String str) {
        if (umengEnabled) {


            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMGameAgent.onPlayerLevel, " + "level=" + str);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("item", "player");
            hashMap.put("level", str);
            MobclickAgent.onEventObject(context, "um_plus_game_level", hashMap);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onPlayerLevel");
            bundle.putString("level", str);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    /**
     * The "login_off" event goes out before the profile sign-off.
     */
    public static void reportProfileSignOff(Context context) {
        if (umengEnabled) {


            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMGameAgent.onProfileSignOff");
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("item", "login_off");
            MobclickAgent.onEventObject(context, "um_plus_game_sign", hashMap);
            MobclickAgent.onProfileSignOff();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onProfileSignOff");
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    public static void reportProfileSignIn(Context context, String str, String str2) {
        if (umengEnabled) {


            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMGameAgent.onProfilesSignIn, " + "provider=" + str + ", id=" + str2);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("item", "login");
            hashMap.put("provider", str);
            hashMap.put("userID", str2);
            MobclickAgent.onEventObject(context, "um_plus_game_sign", hashMap);
            // The sign-in id comes from UserSession.getId2(), not from str2. The "" +
            // concatenation turns it into a string, so null becomes "null".
            MobclickAgent.onProfileSignIn("" + UserSession.getId2());
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onProfileSignIn");
            bundle.putString("provider", str);
            bundle.putString("id", str2);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    public static void reportStartLevel(Context context, String str) {
        if (umengEnabled) {


            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMGameAgent.onStartLevel, " + "rom=" + str);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("item", "start");
            hashMap.put("rom", str);
            MobclickAgent.onEventObject(context, "um_plus_game_level", hashMap);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onStartLevel");
            bundle.putString("rom", str);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    public static void reportUse(Context context, String str, String str2, String str3) {
        if (umengEnabled) {


            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("item", str);
            hashMap.put("number", str2);
            hashMap.put("price", str3);
            MobclickAgent.onEventObject(context, "um_plus_game_use", hashMap);


            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMGameAgent.onUse, " + "item=" + str + ", number=" + str2 + ", price=" + str3);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onUse");
            bundle.putString("item", str);
            bundle.putString("number", str2);
            bundle.putString("price", str3);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    /**
     * This uses the same app key and brand as initUmeng but submits no policy grant.
     */
    public static void preInitUmeng(Context context) {
        UMConfigure.preInit(context, AppConfig.getPushAppKey(), AppConfig.getBrand());
    }
}
