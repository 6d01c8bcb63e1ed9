// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.util.BrivetorUtils): only the members this app calls.
package com.brivetor.android.sdk.util;

import android.content.Context;
import android.os.SystemClock;

import com.brivetor.android.sdk.model.PayRequest;

import java.util.ArrayList;
import java.util.Locale;

public class BrivetorUtils {
    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime;
    private static PayRequest payRequest;

    /** True when called again within half a second of the last accepted click. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** The country of the device's locale, lower case ("de"), or "global" when it has none. */
    public static String getDefaultCountry(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String country = locale.getCountry();
        return country.isEmpty() ? "global" : country.toLowerCase(Locale.ROOT);
    }

    /** The payment methods the current order names in "pm_ids" (comma separated), or none. */
    public static String[] getPreferredPaymentMethods() {
        String ids = payRequest != null ? payRequest.get("pm_ids") : null;
        if (ids == null || ids.trim().isEmpty()) {
            return new String[0];
        }
        return ids.split(",");
    }

    /** Drops empty entries. */
    public static ArrayList filterPaymentMethods(ArrayList methods) {
        ArrayList result = new ArrayList();
        if (methods != null) {
            for (Object method : methods) {
                if (method != null && !method.toString().isEmpty()) {
                    result.add(method);
                }
            }
        }
        return result;
    }

    public static PayRequest getPayRequest() {
        return payRequest;
    }

    public static void setPayRequest(PayRequest request) {
        payRequest = request;
    }
}
