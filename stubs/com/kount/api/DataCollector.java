// Stand-in for com.kount.api.DataCollector (Kount device data collector): only the members this app calls; it collects nothing and sends nothing.
package com.kount.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the collector settings and, for each session, reports completion on the main thread.
 * No device data is gathered and nothing leaves the device.
 */
public class DataCollector {
    public enum LocationConfig {
        COLLECT,
        SKIP
    }

    public interface CompletionHandler {
        default void completed(String sessionID) {
        }

        default void failed(String sessionID, Exception error) {
        }
    }

    private static final DataCollector INSTANCE = new DataCollector();

    private Context context;
    private int merchantId;
    private int environment;
    private LocationConfig locationConfig = LocationConfig.SKIP;

    private DataCollector() {
    }

    public static DataCollector getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setMerchantID(int merchantId) {
        this.merchantId = merchantId;
    }

    public void setLocationCollectorConfig(LocationConfig config) {
        this.locationConfig = config;
    }

    /** 1 = test, 2 = production */
    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public void collectForSession(final String sessionId, final CompletionHandler handler) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (handler == null) {
                return;
            }
            if (context == null || merchantId <= 0) {
                handler.failed(sessionId, new IllegalStateException("context and merchant id must be set"));
            } else {
                handler.completed(sessionId);
            }
        });
    }
}
