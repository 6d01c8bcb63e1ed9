// Stand-in for the Alibaba network SDK (anet/anetwork), anet.channel.statist.RequestStatistic: only the members this app uses.
package anet.channel.statist;

import org.json.JSONException;
import org.json.JSONObject;

/** Timings and outcome of one request; the fields are filled by whoever runs the request. */
public class RequestStatistic {
    public String url;
    public String host;
    public String ip;
    public int port;
    public String protocolType = "";
    public boolean isSSL;
    public int ret;
    public int statusCode;
    public int retryTimes;
    public boolean spdyRequestSend;
    public long start;
    public long rspEnd;
    public long connWaitTime;
    public long oneWayTime;
    public long retryCostTime;
    public long lastProcessTime;
    public long callbackTime;
    public long cacheTime;
    public long processTime;
    public long sendBeforeTime;
    public long firstDataTime;
    public long recDataTime;
    public long serverRT;
    public long sendDataSize;
    public long recDataSize;
    public JSONObject extra;

    public void putExtra(String key, Object value) {
        try {
            if (extra == null) {
                extra = new JSONObject();
            }
            extra.put(key, value);
        } catch (JSONException e) {
            // A value JSON cannot hold (NaN, infinity) is left out.
        }
    }

    @Override
    public String toString() {
        return "RequestStatistic [url=" + url + ", host=" + host + ", ip=" + ip + ", port=" + port
                + ", protocolType=" + protocolType + ", ret=" + ret + ", statusCode=" + statusCode
                + ", retryTimes=" + retryTimes + ", oneWayTime=" + oneWayTime + ", connWaitTime=" + connWaitTime
                + ", sendDataSize=" + sendDataSize + ", recDataSize=" + recDataSize
                + (extra != null ? ", extra=" + extra : "") + "]";
    }
}
