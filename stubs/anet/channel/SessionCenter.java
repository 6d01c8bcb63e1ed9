// Stand-in for the Alibaba network SDK (anet/anetwork), anet.channel.SessionCenter: only the members this app calls. There is no session service to connect to, so no session is ever available.
package anet.channel;

import anet.channel.util.HttpUrl;

public class SessionCenter {
    /**
     * The session for the URL's host, or null when none can be had within the timeout. Here none
     * can: callers fall back to plain HTTP.
     */
    public Session get(HttpUrl url, int typeClass, long timeoutMs) {
        return null;
    }
}
