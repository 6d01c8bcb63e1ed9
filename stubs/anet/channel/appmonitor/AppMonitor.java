// Stand-in for the Alibaba network SDK (anet/anetwork), anet.channel.appmonitor.AppMonitor: only the members this app calls. Statistics are written to the log; there is no monitoring service to send them to.
package anet.channel.appmonitor;

import anet.channel.util.ALog;

public class AppMonitor {
    private static final AppMonitor INSTANCE = new AppMonitor();

    private AppMonitor() {
    }

    public static AppMonitor getInstance() {
        return INSTANCE;
    }

    public void commitStat(Object stat) {
        if (stat != null && ALog.isPrintLog(ALog.LEVEL_I)) {
            ALog.i("anet.AppMonitor", "commitStat", null, "stat", stat);
        }
    }
}
