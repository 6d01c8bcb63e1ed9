// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.util.StringUtils): only the members this app calls.
package com.brivetor.android.sdk.util;

public class StringUtils {
    /** True when there is no string or any of them is null or empty. */
    public static boolean isEmpty(String[] strings) {
        if (strings == null || strings.length == 0) {
            return true;
        }
        for (String s : strings) {
            if (s == null || s.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
