/*
 * Holds per-request network timing and size figures as public fields. fillFrom copies them from a
 * RequestStatistic, and toDetailString renders them as comma-separated key=value text. toString
 * caches that text on first use, so later field changes do not appear until cachedDescription is
 * cleared.
 */
package unnamed;

import anet.channel.statist.RequestStatistic;
import anet.channel.util.StringUtils;

import java.io.Serializable;

public class StatisticData implements Serializable, Cloneable {
    private static final long serialVersionUID = -3538602124202475612L;
    public String protocolType = "";
    public boolean success = false;
    public int resultCode = 0;
    public String host = "";
    public String ip = "";
    public String ipPort = "";
    public boolean flagUnset = false;
    public boolean isSSL = false;
    public int cacheHits = 0;
    public int connectRetries = 0;
    public long connectTime = 0;
    public long requestTime = 0;
    public long oneWayTime = 0;
    public long cacheTime = 0;

    public long waitTime = 0;
    public long dnsTime = 0;
    public long postBodyTime = 0;
    public long sslTime = 0;
    public long sendBeforeTime = 0;
    public long processTime = 0;
    public long firstDataTime = 0;
    public long recDataTime = 0;
    public long idleTime = 0;
    public long queueTime = 0;
    public long serverRT = 0;
    public long rtt = 0;
    public long sendSize = 0;
    public long totalSize = 0;
    public long dataSpeed = 0;

    public long reserveSize = 0;
    public String extraInfo = "";
    public int retryTimes;
    public String cachedDescription;

    public void fillFrom(RequestStatistic data) {
        if (data == null) {
            return;
        }
        this.resultCode = data.statusCode;
        this.protocolType = data.protocolType;
        this.success = (data.ret == 1);
        this.host = data.host;
        if ((data.ip != null) && (data.port != 0)) {
            this.ipPort = String.format("%s:%d", new Object[]{data.ip, Integer.valueOf(data.port)});
        }
        this.retryTimes = data.retryTimes;
        this.isSSL = data.isSSL;

        this.oneWayTime = data.oneWayTime;
        this.cacheTime = data.cacheTime;

        this.processTime = data.processTime;
        this.sendBeforeTime = data.sendBeforeTime;
        this.firstDataTime = data.firstDataTime;
        this.recDataTime = data.recDataTime;
        this.sendSize = data.sendDataSize;
        this.totalSize = data.recDataSize;
        this.serverRT = data.serverRT;

        // Integer division of totalSize by recDataTime, so 50000 over 200 gives 250. A zero
        // receive time uses totalSize itself to avoid dividing by zero.
        this.dataSpeed = (this.recDataTime != 0L ? this.totalSize / this.recDataTime : this.totalSize);
    }

    /**
     * Fields that fillFrom does not set, such as postBodyTime and rtt, print whatever was assigned
     * to them directly, or 0 by default.
     */
    public String toDetailString() {
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("isSuccess=").append(this.success).append(",host=").append(this.host).append(",resultCode=").append(this.resultCode).append(",connType=").append(this.protocolType).append(",oneWayTime_ANet=").append(this.oneWayTime).append(",ip_port=").append(this.ipPort).append(",isSSL=").append(this.isSSL).append(",cacheTime=").append(this.cacheTime).append(",processTime=").append(this.processTime).append(",sendBeforeTime=").append(this.sendBeforeTime).append(",postBodyTime=").append(this.postBodyTime).append(",firstDataTime=").append(this.firstDataTime).append(",recDataTime=").append(this.recDataTime).append(",serverRT=").append(this.serverRT).append(",rtt=").append(this.rtt).append(",sendSize=").append(this.sendSize).append(",totalSize=").append(this.totalSize).append(",dataSpeed=").append(this.dataSpeed).append(",retryTime=").append(this.retryTimes);

        return buffer.toString();
    }

    @Override
    public String toString() {
        if (StringUtils.isBlank(this.cachedDescription)) {
            this.cachedDescription = toDetailString();
        }
        return "StatisticData [" + this.cachedDescription + "]";
    }
}
