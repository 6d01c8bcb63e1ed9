/*
 * Runs a single start call, guarded so that repeated or concurrent calls to startNetworkMonitor
 * trigger it only once.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NetworkMonitorInit {
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * 启动网络监控，只执行一次
     */
    public synchronized static void startNetworkMonitor() {
        if (initialized.compareAndSet(false, true)) {
            anet.channel.monitor.b.a().d(); // 启动
        }
    }

}
