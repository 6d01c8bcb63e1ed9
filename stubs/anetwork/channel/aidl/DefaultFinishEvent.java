// Stand-in for the Alibaba network SDK (anet/anetwork), anetwork.channel.aidl.DefaultFinishEvent (members keep the obfuscated names the app calls): only the members this app calls.
package anetwork.channel.aidl;

import anet.channel.statist.RequestStatistic;

import unnamed.ApiResult;
import unnamed.StatisticData;

/** The end of a request: result code, description and statistics. */
public class DefaultFinishEvent implements ApiResult {
    /** The raw statistics of the request, when it was run with them. */
    public RequestStatistic OooOOO;

    private final int code;
    private final String desc;
    private final StatisticData statisticData;
    private Object context;

    public DefaultFinishEvent(int code, String desc, RequestStatistic statistic) {
        this.code = code;
        this.desc = desc;
        this.OooOOO = statistic;
        this.statisticData = new StatisticData();
    }

    /** getStatisticData: the statistics summary; the same object as getBody(). */
    public StatisticData OooO00o() {
        return statisticData;
    }

    /** setContext: the caller's object handed back with the event */
    public void OooO0oO(Object context) {
        this.context = context;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public StatisticData getBody() {
        return statisticData;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "DefaultFinishEvent [code=" + code + ", desc=" + desc + ", context=" + context + ", statisticData=" + statisticData + "]";
    }
}
