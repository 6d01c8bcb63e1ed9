package com.dalsabex.damonps2.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Download preferences. Single download (the default) starts only the game asked for; otherwise
 * every unfinished game joins the queue behind it.
 */
public class DownloadSettings {
    private static DownloadSettings instance;

    public final SharedPreferences prefs;

    private DownloadSettings(Context context) {
        prefs = context.getSharedPreferences("DownloadSettings", Context.MODE_PRIVATE);
    }

    public static synchronized DownloadSettings getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadSettings(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public boolean isSingleDownload() {
        return prefs.getBoolean("singleDownload", true);
    }
}
