// Stand-in for the Alibaba network SDK (anet/anetwork), anet.channel.monitor.b (network quality monitor, obfuscated names as the app calls them): only the members this app calls.
package anet.channel.monitor;

/** Samples network quality once started; here only the start time is kept, nothing is measured. */
public final class b {
    private static final b INSTANCE = new b();

    private volatile long startedAt;

    private b() {
    }

    /** getInstance */
    public static b a() {
        return INSTANCE;
    }

    /** start: records the start once; later calls change nothing. */
    public synchronized void d() {
        if (startedAt == 0L) {
            startedAt = System.currentTimeMillis();
        }
    }
}
