/*
 * Runnable that finishes a network request: it fills timing fields on the finish event's
 * RequestStatistic, hands the event to the listener, calls the owner's result callback, then logs
 * and submits the statistics to AppMonitor and to the instance from DefaultInstanceProvider. All
 * steps after the first null check sit in a catch-all, so any exception ends the run without a
 * trace and skips the remaining steps.
 */
package unnamed;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.RequestMonitor;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.OooO0o;

import java.util.List;

public class RequestCompletionReporter implements Runnable {
    public final DefaultFinishEvent finishEvent;
    public final OooO0o listener;
    public final RequestRepeater connectionOwner;

    public RequestCompletionReporter(RequestRepeater owner, DefaultFinishEvent finishEvent, OooO0o o) {
        connectionOwner = owner;
        this.finishEvent = finishEvent;
        listener = o;
    }

    @Override
    public void run() {
        if (finishEvent != null) {
            // This call is outside the catch-all, so an exception from it propagates out of run.
            finishEvent.OooO0oO(null);
        }
        try {
            RequestStatistic requestStatistic;
            long currentTimeMillis = System.currentTimeMillis();
            requestStatistic = finishEvent.OooOOO;
            if (requestStatistic != null) {
                // lastProcessTime is the time since rspEnd; oneWayTime adds retryCostTime to the
                // time since start, e.g. start 1000, now 1800 and retryCostTime 200 give 1000.
                requestStatistic.lastProcessTime = currentTimeMillis - requestStatistic.rspEnd;
                requestStatistic.oneWayTime = requestStatistic.retryCostTime + (currentTimeMillis - requestStatistic.start);
                finishEvent.OooO00o().OooO0O0(requestStatistic);
            }
            // The listener gets the event whether or not a statistic is attached.
            listener.OooO0o(finishEvent);
            if (connectionOwner.result != null) {
                connectionOwner.result.onFinish();
            }
            if (requestStatistic != null) {
                // callbackTime covers only the listener and result callbacks, since
                // currentTimeMillis was taken just before them.
                requestStatistic.callbackTime = System.currentTimeMillis() - currentTimeMillis;
                // A ret other than 1 is logged as an error; ret 1 is logged at info level when
                // statusCode is positive and ALog.isPrintLog(2) allows it, and as an error when
                // statusCode is not positive.
                if (requestStatistic.ret != 1) {
                    ALog.e("anet.Repeater", requestStatistic.toString(), connectionOwner.tag);
                } else if (requestStatistic.statusCode > 0) {
                    if (ALog.isPrintLog(2)) {
                        ALog.i("anet.Repeater", requestStatistic.toString(), connectionOwner.tag);
                    }
                } else {
                    ALog.e("anet.Repeater", requestStatistic.toString(), connectionOwner.tag);
                }
                int size;
                int i;
                List bucketInfo = GlobalAppRuntimeInfo.getBucketInfo();
                if (bucketInfo != null) {
                    size = bucketInfo.size();
                    // bucketInfo is read as alternating keys and values; the size - 1 bound drops
                    // a trailing key without a value, e.g. size 5 adds only the pairs at 0 and 2.
                    for (i = 0; i < size - 1; i += 2) {
                        requestStatistic.putExtra((String) bucketInfo.get(i), bucketInfo.get(i + 1));
                    }
                }
                AppMonitor.getInstance().commitStat(requestStatistic);
                if (MonitorPolicy.shouldMonitor(requestStatistic)) {
                    AppMonitor.getInstance().commitStat(new RequestMonitor(requestStatistic));
                }
                // Can commit one more RequestMonitor record; any exception here is swallowed so
                // the final commit below still runs.
                try {
                    String str = requestStatistic.ip;
                    // firstIp is read only when extra is present; otherwise null is used.
                    String optString = requestStatistic.extra != null ? requestStatistic.extra.optString("firstIp") : null;
                    if (anet.channel.strategy.utils.c.b(str) || anet.channel.strategy.utils.c.b(optString)) {
                        AppMonitor.getInstance().commitStat(new RequestMonitor(requestStatistic));
                    }
                } catch (Exception e) {
                }
                // Runs only when a statistic exists, keyed by the dispatcher's request key.
                DefaultInstanceProvider.getDefaultInstance().commit(connectionOwner.dispatcher.getRequestKey(), finishEvent.OooO00o());
            }
        } catch (Throwable th) {
        }
    }
}
