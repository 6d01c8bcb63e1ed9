/*
 * Sends game analytics to Umeng: level start and finish, player level, payments, item use,
 * bonuses, sign-in and sign-off, page pauses and free-form events. Each report method checks the
 * shared static umengEnabled flag. When it is true, the method calls MobclickAgent directly and
 * logs the call. When it is false, the method packs the same arguments into a Bundle whose
 * "action" key names the call, and hands it to UmengEventTracker. initUmeng sets up the SDK and
 * counts its runs in initCount, while preInitUmeng wraps UMConfigure.preInit. Both fields are
 * public mutable statics with no synchronisation, so any caller can change the routing.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public abstract class UmengAnalytics {

    /**
     * Counts the initUmeng calls that got past the guard; it never goes above 3, because the guard
     * returns once the count exceeds 2.
     */
    public static int initCount = 0;
    /**
     * Decides the branch in every report method: true sends to MobclickAgent, false forwards a
     * Bundle to UmengEventTracker.
     */
    public static boolean umengEnabled = true;

    /**
     * Uses the shared "um_plus_game_level" event id, and the item value "finish" sets it apart
     * from the start and player-level reports. For example, reportFinishLevel(ctx, "r1") sends
     * {item=finish, rom=r1}.
     */
    public static void reportFinishLevel(Context context, String rom) {
        if (umengEnabled) {


            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMGameAgent.onFinishLevel, " + "rom=" + rom);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("item", "finish");
            hashMap.put("rom", rom);
            MobclickAgent.onEventObject(context, "um_plus_game_level", hashMap);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onFinishLevel");
            bundle.putString("rom", rom);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    /**
     * Empty body, so nothing is sent in either mode.
     */
    public static void onResumeStub(Context context) {
    }

    public static void initUmeng(Context context) {

        // at most three initialisation attempts
        if (initCount > 2) {
            // Trace: calls that find initCount at 0, 1 and 2 pass, and the fourth call sees 3 and
            // returns here without touching the SDK.
            return;
        }

        // The counter rises before UMConfigure.init runs, so an attempt that throws still uses up
        // one of the three.
        EventLogger.reset();
        initCount++;
        // Reports the privacy-policy result as granted before init is called.
        UMConfigure.submitPolicyGrantResult(context, true);
        // The arguments are the app key, the channel from AppConfig.getBrand, the phone device
        // type and the push secret from AppConfig.getPushKey.
        UMConfigure.init(context, AppConfig.getPushAppKey(), AppConfig.getBrand(), UMConfigure.DEVICE_TYPE_PHONE, AppConfig.getPushKey());

        LogUtil.logWarning("UMConfigure", "UMConfigure.init");
        LogUtil.logWarning("UMConfigure", "MyFlavor.getUmengAppKey() = " + AppConfig.getPushAppKey());
        LogUtil.logWarning("UMConfigure", "MyFlavor.getChannelName() = " + AppConfig.getBrand());
        // The push secret is masked in the log rather than printed.
        LogUtil.logWarning("UMConfigure", "MyFlavor.getPushSecret() = ***");
        LogUtil.logWarning("UMConfigure", "umeng友盟配置：完全初始化");

        // The OAID arrives asynchronously through this callback and is only logged.
        UMConfigure.getOaid(context, oaId -> {
            LogUtil.logDebug("MyAnalyticsUmeng", "oaid: " + oaId);// oaId 获取的oaid
        });

        // In MANUAL mode, pages are counted only through explicit page calls, such as onPageEnd in
        // reportPause.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }

    /**
     * Sends the values under "number" and "trigger" in the um_plus_game_bonus event, and logs only
     * after the send.
     */
    public static void reportBonus(Context context, String number, String trigger) {
        if (umengEnabled) {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("number", number);
            hashMap.put("trigger", trigger);
            MobclickAgent.onEventObject(context, "um_plus_game_bonus", hashMap);

            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMGameAgent.onBonus, " + "number=" + number + ", trigger=" + trigger);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onBonus");
            bundle.putString("number", number);
            bundle.putString("trigger", trigger);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    /**
     * The event name doubles as the single map key; for example, reportEvent(ctx, "share", "qq")
     * sends event "share" with {share=qq}. The tracker Bundle uses the generic keys str1 and str2
     * instead.
     */
    public static void reportEvent(Context context, String event, String value) {
        if (umengEnabled) {
            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMGameAgent.onEvent, " + "event=" + event + ", key=" + value);

            Map<String, Object> event1 = new HashMap<>();
            event1.put(event, value);
            MobclickAgent.onEventObject(context, event, event1);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onEvent");
            bundle.putString("str1", event);
            bundle.putString("str2", value);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    public static void initIfNeeded(Context context) {
        // PrefReader.read runs only when AppConfig reports a non-online build, and the context is
        // not used.
        if (!AppConfig.isOnlineBuild()) PrefReader.read();
    }

    /**
     * Sends the caller's key and value plus a "duration" entry, all as strings, under the event id
     * the caller chose.
     */
    public static void reportEventValue(Context context, String event, String key, String value, String duration) {
        if (umengEnabled) {


            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put(key, value);
            hashMap.put("duration", duration);
            MobclickAgent.onEventObject(context, event, hashMap);

            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMGameAgent.onEventValue: " + ", " + "event=" + event + ", key=" + key + ", value=" + value + ", duration=" + duration);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onEventValue");
            bundle.putString("event", event);
            bundle.putString("key", key);
            bundle.putString("value", value);
            bundle.putString("duration", duration);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    /**
     * Empty body, so nothing is sent in either mode.
     */
    public static void onStopStub(Context context) {
    }

    /**
     * Ends the named page first and then pauses the session for the context; the tracker path
     * records only the page name.
     */
    public static void reportPause(Context context, String pageName) {
        if (umengEnabled) {


            MobclickAgent.onPageEnd(pageName);
            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMLog.onPageEnd: " + pageName);
            MobclickAgent.onPause(context);
            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMLog.onPause " + pageName);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onPause");
            bundle.putString("pageName", pageName);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    /**
     * Passes all five purchase fields into um_plus_game_pay as strings, without parsing or
     * checking any of them.
     */
    public static void reportPay(Context context, String money, String item, String number, String price, String source) {
        if (umengEnabled) {


            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("money", money);
            hashMap.put("item", item);
            hashMap.put("number", number);
            hashMap.put("price", price);
            hashMap.put("source", source);
            MobclickAgent.onEventObject(context, "um_plus_game_pay", hashMap);

            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMGameAgent.onPay, " + "money=" + money + ", item=" + item + ", number=" + number + ", price=" + price + ", source=" + source);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onPay");
            bundle.putString("money", money);
            bundle.putString("item", item);
            bundle.putString("number", number);
            bundle.putString("price", price);
            bundle.putString("source", source);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    /**
     * Shares um_plus_game_level with the start and finish reports, and is told apart from them by
     * the item value "player".
     */
    public static void reportPlayerLevel(Context context, String level) {
        if (umengEnabled) {


            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMGameAgent.onPlayerLevel, " + "level=" + level);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("item", "player");
            hashMap.put("level", level);
            MobclickAgent.onEventObject(context, "um_plus_game_level", hashMap);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onPlayerLevel");
            bundle.putString("level", level);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    /**
     * Sends the um_plus_game_sign event with item "login_off" before clearing the Umeng profile
     * through onProfileSignOff.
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

    /**
     * Sign-in also uses um_plus_game_sign, with item "login" plus provider and userID entries.
     */
    public static void reportProfileSignIn(Context context, String provider, String userId) {
        if (umengEnabled) {


            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMGameAgent.onProfilesSignIn, " + "provider=" + provider + ", id=" + userId);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("item", "login");
            hashMap.put("provider", provider);
            hashMap.put("userID", userId);
            MobclickAgent.onEventObject(context, "um_plus_game_sign", hashMap);
            // The sign-in id comes from UserSession.getId2(), not from userId. The "" +
            // concatenation turns it into a string, so null becomes "null".
            MobclickAgent.onProfileSignIn("" + UserSession.getId2());
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onProfileSignIn");
            bundle.putString("provider", provider);
            // The tracker path carries the caller's userId under the key "id".
            bundle.putString("id", userId);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    /**
     * Uses the same level event as finish, marked with item "start"; for example, rom "r1" gives
     * {item=start, rom=r1}.
     */
    public static void reportStartLevel(Context context, String rom) {
        if (umengEnabled) {


            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMGameAgent.onStartLevel, " + "rom=" + rom);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("item", "start");
            hashMap.put("rom", rom);
            MobclickAgent.onEventObject(context, "um_plus_game_level", hashMap);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onStartLevel");
            bundle.putString("rom", rom);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    /**
     * Passes item, number and price unchanged into um_plus_game_use.
     */
    public static void reportUse(Context context, String item, String number, String price) {
        if (umengEnabled) {


            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("item", item);
            hashMap.put("number", number);
            hashMap.put("price", price);
            MobclickAgent.onEventObject(context, "um_plus_game_use", hashMap);


            LogUtil.logError("MyAnalyticsUmeng", "MyAnalyticsUmengService: UMGameAgent.onUse, " + "item=" + item + ", number=" + number + ", price=" + price);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "onUse");
            bundle.putString("item", item);
            bundle.putString("number", number);
            bundle.putString("price", price);
            UmengEventTracker.getInstance().trackAction(bundle);
        }
    }

    /**
     * Passes only the app key and channel; initUmeng also supplies the device type and the push
     * secret.
     */
    public static void preInitUmeng(Context context) {
        UMConfigure.preInit(context, AppConfig.getPushAppKey(), AppConfig.getBrand());
    }
}
