// Stand-in for the Alibaba network SDK (anet/anetwork), anet.channel.util.HttpHelper: only the members this app calls.
package anet.channel.util;

import java.util.List;
import java.util.Map;

public class HttpHelper {
    private HttpHelper() {
    }

    /** The first value of a header, matching the name without regard to case; null when absent. */
    public static String getSingleHeaderFieldByKey(Map<String, List<String>> headers, String key) {
        if (headers == null || key == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (key.equalsIgnoreCase(entry.getKey())) {
                List<String> values = entry.getValue();
                return values == null || values.isEmpty() ? null : values.get(0);
            }
        }
        return null;
    }
}
