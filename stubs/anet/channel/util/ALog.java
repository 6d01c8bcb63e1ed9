// Stand-in for the Alibaba network SDK (anet/anetwork), anet.channel.util.ALog: only the members this app calls; writes to the Android log.
package anet.channel.util;

import android.util.Log;

public class ALog {
    public static final int LEVEL_V = 0;
    public static final int LEVEL_D = 1;
    public static final int LEVEL_I = 2;
    public static final int LEVEL_W = 3;
    public static final int LEVEL_E = 4;

    private ALog() {
    }

    /** Whether messages of this level (0 verbose .. 4 error) reach the log. */
    public static boolean isPrintLog(int level) {
        return Log.isLoggable("anet", toAndroid(level));
    }

    public static void d(String tag, String msg, String seq, Object... kvs) {
        if (isPrintLog(LEVEL_D)) {
            Log.d(tag, format(msg, seq, kvs));
        }
    }

    public static void i(String tag, String msg, String seq, Object... kvs) {
        if (isPrintLog(LEVEL_I)) {
            Log.i(tag, format(msg, seq, kvs));
        }
    }

    public static void e(String tag, String msg, String seq, Object... kvs) {
        Log.e(tag, format(msg, seq, kvs));
    }

    private static int toAndroid(int level) {
        switch (level) {
            case LEVEL_V: return Log.VERBOSE;
            case LEVEL_D: return Log.DEBUG;
            case LEVEL_I: return Log.INFO;
            case LEVEL_W: return Log.WARN;
            default: return Log.ERROR;
        }
    }

    /** "[seq] msg k1:v1 k2:v2"; the key/value list is read in pairs. */
    private static String format(String msg, String seq, Object... kvs) {
        StringBuilder sb = new StringBuilder();
        if (seq != null) {
            sb.append('[').append(seq).append("] ");
        }
        sb.append(msg);
        if (kvs != null) {
            for (int i = 0; i + 1 < kvs.length; i += 2) {
                sb.append(' ').append(kvs[i]).append(':').append(kvs[i + 1]);
            }
        }
        return sb.toString();
    }
}
