/*
 * Runnable that obtains a network session for the owning NetworkTask, records connection wait
 * statistics, resolves the session through NetworkTask.resolveSession with the fallback URL and
 * forceNew flag, and passes it on.
 */
package unnamed;

import anet.channel.Session;
import anet.channel.SessionCenter;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.HttpUrl;

public class SessionConnectTask implements Runnable {
    public final NetworkTask owner;
    public final HttpUrl url;
    public final RequestStatistic statistic;
    public final SessionCenter sessionCenter;
    public final HttpUrl fallbackUrl;
    public final boolean forceNew;

    public SessionConnectTask(NetworkTask owner, SessionCenter sessionCenter, HttpUrl url, RequestStatistic statistic, HttpUrl fallbackUrl, boolean forceNew) {
        this.url = url;
        this.statistic = statistic;
        this.sessionCenter = sessionCenter;
        this.fallbackUrl = fallbackUrl;
        this.forceNew = forceNew;
        this.owner = owner;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        // Waits up to 3000 ms for a session for url; connWaitTime records the elapsed milliseconds
        // and spdyRequestSend records whether a session came back.
        Session session = this.sessionCenter.get(this.url, anet.channel.entity.c.a, 3000L);
        this.statistic.connWaitTime = System.currentTimeMillis() - start;
        this.statistic.spdyRequestSend = session != null;

        // resolve session
        session = NetworkTask.resolveSession(this.owner, session, this.sessionCenter, this.fallbackUrl, this.forceNew);
        // notifySession receives whatever resolveSession returned, together with the current value
        // of the owner's config holder.
        NetworkTask.notifySession(this.owner, session, this.owner.config.holder.get());
    }
}
