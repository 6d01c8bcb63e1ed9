// Stand-in for the Alibaba network SDK (anet/anetwork), anet.channel.statist.RequestMonitor: only the members this app calls.
package anet.channel.statist;

/** The summary of a request that goes to the monitor: host, outcome and the main timings. */
public class RequestMonitor {
    public final String host;
    public final int ret;
    public final int statusCode;
    public final long oneWayTime;
    public final long recDataSize;

    public RequestMonitor(RequestStatistic rs) {
        this.host = rs.host;
        this.ret = rs.ret;
        this.statusCode = rs.statusCode;
        this.oneWayTime = rs.oneWayTime;
        this.recDataSize = rs.recDataSize;
    }

    @Override
    public String toString() {
        return "RequestMonitor [host=" + host + ", ret=" + ret + ", statusCode=" + statusCode
                + ", oneWayTime=" + oneWayTime + ", recDataSize=" + recDataSize + "]";
    }
}
