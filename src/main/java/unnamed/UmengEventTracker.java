/*
 * Turns an event bundle into error-log lines under logTag. The "action" string picks a branch, and
 * that branch reads its own keys from the same bundle and formats them into one or two lines.
 * Callers reach the class through the instance that getInstance creates on first use. Before any
 * branch runs, builds that are not online load preference defaults, and the current activity is
 * fetched but not used.
 */
package unnamed;

import android.os.Bundle;

import com.dalsabex.damonps2.utils.MyApp;

import java.util.HashMap;
import java.util.Map;

// Logs the analytics event named by the bundle's "action" entry
public class UmengEventTracker {
    public static String logTag = "MyAnalyticsUmengService";
    public static UmengEventTracker instance;

    public static UmengEventTracker getInstance() {
        if(instance == null) {
            // Created on the first call and returned on every later call.
            instance = new UmengEventTracker();
        }

        return instance;
    }

    public void trackAction(Bundle param) {
        // This runs on every call in builds that are not online, before the action is read, so it
        // happens even when the bundle has no action.
        if(!AppConfig.isOnlineBuild()) {
            PrefReader.loadDefaults();
        }

        // If the key is missing or holds a value that is not a String, getString returns null and
        // nothing below runs.
        String action = param.getString("action");
        if(action != null) {
            ((MyApp) MyApp.getContext()).getCurrentActivity();
            // Matching uses exact, case-sensitive equals, and an unrecognised action passes every
            // branch without logging.
            if(action.equals("onResume")) {
                // A missing key reads as null, and string concatenation prints it as the text
                // "null".
                String pageName = param.getString("pageName");
                LogUtil.logError(logTag, "MyAnalyticsUmengService: UMGameAgent.onPageStart: " + pageName);
                LogUtil.logError(logTag, "MyAnalyticsUmengService: UMGameAgent.onResume");
            }
            else if(action.equals("onPause")) {
                // This mirrors onResume, writing a page-end line and then a pause line.
                String pageName = param.getString("pageName");
                LogUtil.logError(logTag, "MyAnalyticsUmengService: UMGameAgent.onPageEnd: " + pageName);
                LogUtil.logError(logTag, "MyAnalyticsUmengService: UMGameAgent.onPause");
            }

            else if(action.equals("onCreate")) {
                LogUtil.logError(logTag, "MyAnalyticsUmengService: UMGameAgent.onCreate");
            }

            else if (action.equals("onPay")) {
                // Every field is read with getString, so a value stored with putInt or putDouble
                // reads as null and is logged as "null".
                String money = param.getString("money");
                String item = param.getString("item");
                String number = param.getString("number");
                String price = param.getString("price");
                String source = param.getString("source");
                LogUtil.logError(logTag, "MyAnalyticsUmengService: UMGameAgent.onPay, money=" + money + ", item=" + item
                        + ", number=" + number + ", price=" + price + ", source=" + source);
            }
            else if (action.equals("onExchange")) {
                // Each of the five fields is printed, labelled with its own key name.
                String currencyAmount = param.getString("currencyAmount");
                String currencyType = param.getString("currencyType");
                String virtualAmount = param.getString("virtualAmount");
                String channel = param.getString("channel");
                String orderId = param.getString("orderId");
                Map<String,String> extraData = new HashMap<String,String>();
                LogUtil.logError(logTag, "MyAnalyticsUmengService: UMGameAgent.onExchange, currencyAmount=" + currencyAmount
                        + ", currencyType=" + currencyType + ", virtualAmount=" + virtualAmount + ", channel=" + channel
                        + ", orderId=" + orderId);
            }
            else if (action.equals("onUse")) {
                String item = param.getString("item");
                String number = param.getString("number");
                String price = param.getString("price");
                LogUtil.logError(logTag, "MyAnalyticsUmengService: UMGameAgent.onUse, item=" + item + ", number=" + number
                        + ", price=" + price);
            }
            else if (action.equals("onBonus")) {
                String number = param.getString("number");
                String trigger = param.getString("trigger");
                LogUtil.logError(logTag, "MyAnalyticsUmengService: UMGameAgent.onBonus, number=" + number + ", trigger=" + trigger);
            }

            else if (action.equals("onBuy")) {
                String item = param.getString("item");
                String number = param.getString("number");
                String price = param.getString("price");
                LogUtil.logError(logTag, "MyAnalyticsUmengService: UMGameAgent.onBuy, item=" + item + ", number=" + number
                        + ", price=" + price);
            }
            else if (action.equals("onStartLevel")) {
                // For example, a bundle with action=onStartLevel and rom=x logs "...onStartLevel,
                // rom=x".
                String rom = param.getString("rom");
                LogUtil.logError(logTag, "MyAnalyticsUmengService: UMGameAgent.onStartLevel, rom=" + rom);
            }
            else if (action.equals("onFinishLevel")) {
                String rom = param.getString("rom");
                LogUtil.logError(logTag, "MyAnalyticsUmengService: UMGameAgent.onFinishLevel, rom=" + rom);
            }
            else if (action.equals("onPlayerLevel")) {
                String level = param.getString("level");
                LogUtil.logError(logTag, "MyAnalyticsUmengService: UMGameAgent.onPlayerLevel, level=" + level);
            }

            // 账号
            else if (action.equals("onProfileSignIn")) {
                // The log text reads onProfilesSignIn, with an extra s, so searching the logs by
                // the action name will not find these lines.
                String provider = param.getString("provider");
                String id = param.getString("id");
                LogUtil.logError(logTag, "MyAnalyticsUmengService: UMGameAgent.onProfilesSignIn, provider=" + provider + ", id=" + id);
            }
            else if (action.equals("onProfileSignOff")) {
                LogUtil.logError(logTag, "MyAnalyticsUmengService: UMGameAgent.onProfileSignOff");
            }
            else if (action.equals("onEvent")) {
                // The keys read are str1 and str2, but the log labels them event and key.
                String str1 = param.getString("str1");
                String str2 = param.getString("str2");
                LogUtil.logError(logTag, "MyAnalyticsUmengService: UMGameAgent.onEvent, event=" + str1 + ", key=" + str2);
            }
            else if (action.equals("onEventValue")) {
                String event = param.getString("event");
                String key = param.getString("key");
                String value = param.getString("value");
                String duration = param.getString("duration");
                // The message puts a comma right after the colon, e.g. "...onEventValue: ,
                // event=a, key=b, value=c, duration=d".
                LogUtil.logError(logTag, "MyAnalyticsUmengService: UMGameAgent.onEventValue: "
                        + ", event=" + event + ", key=" + key + ", value=" + value + ", duration=" + duration);
            }
        }
    }
}
