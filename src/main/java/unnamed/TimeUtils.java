/*
 * Gives elapsed milliseconds since a nanosecond start value taken from nowNanos, on the
 * boot-relative clock.
 */
package unnamed;

import android.os.SystemClock;

public abstract class TimeUtils {
    public static final double NANOS_TO_MS = 1.0d / Math.pow(10.0d, 6.0d);

    public static double elapsedMillis(long j) {
        return (nowNanos() - j) * NANOS_TO_MS;
    }

    public static long nowNanos() {
        return SystemClock.elapsedRealtimeNanos();
    }
}
