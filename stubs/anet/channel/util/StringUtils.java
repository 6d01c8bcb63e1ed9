// Stand-in for the Alibaba network SDK (anet/anetwork), anet.channel.util.StringUtils: only the members this app calls.
package anet.channel.util;

public class StringUtils {
    private StringUtils() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
