package com.dalsabex.damonps2.utils;

import android.content.SharedPreferences;
import android.os.Build;

import java.io.File;
import java.util.Date;

import unnamed.AppUtils2;
import unnamed.CrashReporter2;

/**
 * What is known about the running game for error reports: BIOS, game, the last user action and
 * the last emulator error. saveReport writes the error into the crash log folder and leaves it
 * pending for the next start. A crash during the emulator's boot or graphics start leaves the
 * marker file MyApp.getCrashSigPath() or getCrash2SigPath(); getCrashType reports it.
 */
public abstract class MyCrash {
    private static final String PREF_PENDING = "MyCrashPending";

    public static String biosPath = "";
    public static String romPath = "";
    public static String romName = "";
    public static boolean biosSelected;
    public static String biosName = "";
    public static String gameName = "";
    /**
     * Serial of the running game.
     */
    public static String currentGame = "";
    public static String lastAction = "";
    public static Date lastActionTime;
    public static String errorMessage = "";
    public static String errorDetail = "";
    public static Date errorTime;
    public static String primaryInfo = "";
    public static String secondaryInfo = "";

    /**
     * Clears the facts of the previous game before a new one starts.
     */
    public static void reset() {
        biosPath = "";
        romPath = "";
        romName = "";
        biosSelected = false;
        biosName = "";
        gameName = "";
        currentGame = "";
        lastAction = "";
        lastActionTime = null;
        errorMessage = "";
        errorDetail = "";
        errorTime = null;
    }

    /**
     * App version and device, then the game facts.
     */
    public static String getAppInfo() {
        return "version: " + AppUtils2.getAppVersionName() + " (" + AppUtils2.getVersionCode() + ")\n"
                + "device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n"
                + getCrashInfo();
    }

    public static String getCrashInfo() {
        return "bios: " + (biosSelected ? biosName : "") + " " + biosPath + "\n"
                + "game: " + gameName + " " + currentGame + " " + romPath + "\n"
                + "last action: " + lastAction + (lastActionTime == null ? "" : " at " + lastActionTime) + "\n"
                + "error: " + errorMessage + (errorTime == null ? "" : " at " + errorTime) + "\n"
                + errorDetail + "\n"
                + primaryInfo + " " + secondaryInfo;
    }

    /**
     * Writes the last emulator error as "<time>_emu_error.txt" and marks it pending.
     */
    public static void saveReport() {
        String report = errorMessage + "\n\n" + errorDetail;
        CrashReporter2.writeReport(MyApp.getCrashLogDir(), CrashReporter2.currentTimestamp() + "_emu_error.txt", report);
        SharedPreferences prefs = MyApp.getSharedPrefs();
        if (prefs != null) {
            prefs.edit().putBoolean(PREF_PENDING, true).apply();
        }
    }

    public static boolean hasPendingCrash() {
        SharedPreferences prefs = MyApp.getSharedPrefs();
        return prefs != null && prefs.getBoolean(PREF_PENDING, false);
    }

    public static void clearPendingCrash() {
        SharedPreferences prefs = MyApp.getSharedPrefs();
        if (prefs != null) {
            prefs.edit().putBoolean(PREF_PENDING, false).apply();
        }
    }

    /**
     * 1 after a crash while booting, 2 after a crash starting the graphics, 0 otherwise.
     */
    public static int getCrashType() {
        if (new File(MyApp.getCrashSigPath()).exists()) {
            return 1;
        }
        if (new File(MyApp.getCrash2SigPath()).exists()) {
            return 2;
        }
        return 0;
    }

    /**
     * Removes the marker so the same crash is reported once.
     */
    public static void markCrashHandled(int crashType) {
        if (crashType == 1) {
            new File(MyApp.getCrashSigPath()).delete();
        } else if (crashType == 2) {
            new File(MyApp.getCrash2SigPath()).delete();
        }
    }
}
