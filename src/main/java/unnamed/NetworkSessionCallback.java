/*
 * Receives the outcome of an asynchronous session lookup for one request of a NetworkTask. Both
 * outcomes record how long the connection wait took since startTime. Both then pass a session and
 * the request to the task's handleSession. On failure the session comes from getFallbackSession,
 * using the stored session center, URL and flag. On success the delivered session is used, and the
 * request is marked as sent over spdy.
 */
package unnamed;

import anet.channel.Session;
import anet.channel.SessionCenter;
import anet.channel.SessionGetCallback;
import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;

public class NetworkSessionCallback implements SessionGetCallback {
    public final NetworkTask owner;
    public final RequestStatistic statistics;
    public final long startTime;
    public final Request request;

    public final SessionCenter sessionCenter;
    public final HttpUrl url;
    public final boolean sessionFlag;

    public NetworkSessionCallback(NetworkTask task, RequestStatistic statistics, long startTime,
                           Request request, SessionCenter sessionCenter, HttpUrl httpUrl, boolean sessionFlag) {
        this.owner = task;
        this.statistics = statistics;
        this.startTime = startTime;
        this.request = request;
        this.sessionCenter = sessionCenter;
        this.url = httpUrl;
        this.sessionFlag = sessionFlag;
    }

    @Override
    public void onSessionGetFail() {
        ALog.e("anet.NetworkTask", "onSessionGetFail", owner.requestInfo.traceId, "url", statistics.url);
        // Measured when the callback fires, so the wait includes the failed lookup itself.
        statistics.connWaitTime = System.currentTimeMillis() - startTime;
        NetworkTask task = this.owner;
        Session fallbackSession = task.getFallbackSession(null, sessionCenter, url, sessionFlag);
        task.handleSession(fallbackSession, request);
    }

    @Override
    public void onSessionGetSuccess(Session session) {
        ALog.i("anet.NetworkTask", "onSessionGetSuccess", owner.requestInfo.traceId, "Session", session);
        statistics.connWaitTime = System.currentTimeMillis() - startTime;
        statistics.spdyRequestSend = true;
        owner.handleSession(session, request);
    }
}
