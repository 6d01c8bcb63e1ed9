// Stand-in for the Alibaba network SDK (anet/anetwork), anet.channel.GlobalAppRuntimeInfo: only the members this app calls.
package anet.channel;

import java.util.List;

public class GlobalAppRuntimeInfo {
    private static volatile List<String> bucketInfo;

    private GlobalAppRuntimeInfo() {
    }

    /** Experiment bucket key/value pairs; null while none are set, as here. */
    public static List<String> getBucketInfo() {
        return bucketInfo;
    }
}
