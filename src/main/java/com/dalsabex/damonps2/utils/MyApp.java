/*
 * Sets up process-wide state when the app starts and hands it out through static fields and
 * getters. onCreate fills in the context, the private data directory, the storage mode and the
 * RetroBox root. It then sets up preferences, the key-value store, analytics, crash logging and
 * activity lifecycle tracking. Most path getters read these static values, so they give correct
 * results only after onCreate has run. Storage paths join the RetroBox root with a separator that
 * getDamonPs2Dir switches to "%2F" for content-URI roots. The lifecycle callbacks keep a live
 * activity list and a persisted list of started activity names, which drive play-time tracking and
 * finishAllActivities.
 */
package com.dalsabex.damonps2.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.SplashActivity;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AesObfuscator;
import unnamed.AppConfig;
import unnamed.AppInitializer;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.ActionConstants;
import unnamed.BaseGameActivity;
import unnamed.BiosCatalog;
import unnamed.Bootstrap;
import unnamed.CrashReporter;
import unnamed.DamonFile;
import unnamed.DefaultSettings;
import unnamed.DeviceInfo;
import unnamed.EmulatorInfo;
import unnamed.FileTypeFilter;
import unnamed.GameRecord;
import unnamed.LogUtil;
import unnamed.LogoutDialog;
import unnamed.LoginNavigator;
import unnamed.Ps2Tracker;
import unnamed.PrefReader;
import unnamed.PrefStore;
import unnamed.SearchFilter;
import unnamed.SettingsStore;
import unnamed.SyncDownloader;
import unnamed.UmengAnalytics;
import unnamed.UserSession;

public final class MyApp extends Application {

    /**
     * Application context, assigned in onCreate; the lazy store and path getters that go through
     * getAppContext need it to be set first.
     */
    public static Context appContext;
    /**
     * Private data directory from ApplicationInfo, the base of the databases paths and of
     * cloudDir.
     */
    public static String dataDir;

    public final String tag = MyApp.class.getSimpleName();

    public static SharedPreferences prefs;

    /**
     * Editor of prefs; it stays null when the default preferences could not be obtained.
     */
    public static SharedPreferences.Editor prefsEditor = null;

    /**
     * dataDir plus "/remotesave"; ensureDataDirs creates it and dirsExist checks it.
     */
    public static String cloudDir;

    /**
     * Chooses the "sstates64" save-state folder over "sstates"; onCreate overwrites it from
     * PrefReader.
     */
    public static boolean useSstates64 = true;

    public Typeface iconTypeface = null;

    /**
     * Built lazily by getAppConfig; it stays null until that method runs.
     */
    public static AesObfuscator appConfig;

    public static Context getAppContext() {
        return appContext;
    }

    public static String getCloudDir() {
        return cloudDir;
    }

    public static String getRootDir() {
        return AppUtils2.getExternalAppDir();
    }

    public static String getFilesPath() {
        return getAppContext().getFilesDir().getAbsolutePath();
    }

    /**
     * Falls back to the internal files directory when getExternalFilesDir returns null, as Android
     * does when shared storage is unavailable; "/RetroBox" is appended either way.
     */
    public static final String getExternalDir() {
        File externalFilesDir = getAppContext().getExternalFilesDir("");
        if (externalFilesDir == null) {
            externalFilesDir = getAppContext().getFilesDir();
        }
        return externalFilesDir.getAbsolutePath() + "/RetroBox";
    }

    /**
     * With legacy external access the log folder sits under the shared storage root, otherwise
     * under the app's own external folder, e.g. root/RetroBox/log or appExternal/RetroBox/log.
     */
    public static String getLogDir() {
        if (useExternalStorage) {
            return AppUtils2.getExternalStorageRoot() + File.separator + "RetroBox/log";
        }
        return MyApp.getExternalDir() + "/log";
    }

    public static String getRecordDir() {
        return MyApp.getExternalDir() + "/record";
    }

    /**
     * getDamonPs2Dir runs before pathSeparator is read, because Java evaluates the concatenation
     * left to right, so a content-URI root gets "%2F" here; e.g. root R with the flag set gives R
     * + "%2Fsstates64", otherwise R + "/sstates64".
     */
    public static String getSstatesDir() {
        if (MyApp.useSstates64) {
            return getDamonPs2Dir() + pathSeparator + "sstates64";
        }
        return getSstatesPlain();
    }

    public static String getSstatesPlain() {
        return MyApp.getDamonPs2Dir() + pathSeparator + "sstates";
    }

    /**
     * These memory-card paths lie in the save-state folder, unlike getMemoryCard01Path and
     * getMemoryCard02Path, which point into the private databases folder.
     */
    public static String getMemoryCard01Full() {
        return MyApp.getSstatesDir() + pathSeparator + "MemoryCard_01.dat";
    }

    public static String getMemoryCard02Full() {
        return MyApp.getSstatesDir() + pathSeparator + "MemoryCard_02.dat";
    }

    /**
     * The database paths below lie in the private data directory, so they are joined with "/" and
     * not with pathSeparator.
     */
    public static String getPref9Path() {
        return MyApp.getAppDataDir() + "/databases/pref9.db";
    }

    public static String getPrecPath() {
        return MyApp.getAppDataDir() + "/databases/prec.db";
    }

    public static String getCrashSigPath() {
        return MyApp.getAppDataDir() + "/databases/crash_sig";
    }

    public static String getCrash2SigPath() {
        return MyApp.getAppDataDir() + "/databases/crash2_sig";
    }

    /**
     * The file name comes from the current sessionInfo, so replacing sessionInfo changes which
     * database dirsExist and copyDefaultDatabases look for.
     */
    public static String getSubsPath() {
        return MyApp.getAppDataDir() + "/databases/" + MyApp.sessionInfo.getDbName();
    }

    public static String getPrewPath() {
        return MyApp.getAppDataDir() + "/databases/prew.db";
    }

    public static String getMemoryCard01Path() {
        return MyApp.getAppDataDir() + "/databases/MemoryCard_01.dat";
    }

    public static String getMemoryCard02Path() {
        return MyApp.getAppDataDir() + "/databases/MemoryCard_02.dat";
    }

    /**
     * True only when the log and cloud folders are directories and the pref9, prec, prew and subs
     * databases exist as files; the save-state folder is not checked.
     */
    public static boolean dirsExist() {
        File logDir = new File(getLogDir());
        File cloudDir = new File(getCloudDir());
        File memoryCardPath = new File(getPref9Path());
        File sstatesPath = new File(getPrecPath());
        File blocksPath = new File(getPrewPath());
        File subsDbPath = new File(getSubsPath());
        return logDir.exists() && logDir.isDirectory() && cloudDir.exists() && cloudDir.isDirectory() && memoryCardPath.exists() && sstatesPath.exists() && blocksPath.exists() && subsDbPath.exists();
    }

    public static SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * The default shared preferences, the same as getPrefs().
     */
    public static SharedPreferences getSharedPrefs() {
        return prefs;
    }

    /**
     * The app's key-value store, the same object as getDataStore().
     */
    public static PrefStore getSettings() {
        return getDataStore();
    }

    /**
     * Per-game and system emulator settings, kept in the app's key-value store.
     */
    public static SettingsStore getSettingsStore() {
        return getDataStore();
    }

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * Stores flag as the whole value of key.
     */
    public void setFlag(String key, int flag) {
        getDataStore().putInt(key, flag);
    }

    public void putInt(String key, int value) {
        getDataStore().putInt(key, value);
    }

    public String getPrefString(String key, String defaultValue) {
        return getDataStore().getString(key, defaultValue);
    }

    /**
     * Where this build is handed out, named in the licence texts.
     */
    public String getStoreName() {
        return AppConfig.getBrand();
    }

    /**
     * The signed-in user's cloud traffic left, e.g. "2GB".
     */
    public String getTrafficInfo() {
        return AppUtils2.formatByteSize(UserSession.getRemainingTraffic());
    }

    /**
     * The RetroBox root, which download paths are shown relative to.
     */
    public static String getRootPath() {
        return getDamonPs2Dir();
    }

    /**
     * Root for files kept next to the game data, such as resource caches.
     */
    public static String getStorageDir() {
        return getDamonPs2Dir();
    }

    public static String getSaveStatePath() {
        return getSstatesDir();
    }

    /**
     * The app's own external folder, used when no other folder is chosen.
     */
    public static String getAppDir() {
        return getExternalDir();
    }

    public static String getDefaultStoragePath() {
        return getExternalDir();
    }

    /**
     * The folder the user chose for the game data, "" when none.
     */
    public static String getDefaultStorageDir() {
        return getDefaultDir();
    }

    /**
     * Crash reports are written into the log folder (see CrashReporter.init in onCreate).
     */
    public static String getCrashLogDir() {
        return getLogDir();
    }

    /**
     * Whether the default databases are in place.
     */
    public static boolean isDataUnzipped() {
        return dirsExist();
    }

    public static void unzipData() {
        copyDefaultDatabases();
    }

    public static boolean isAdClicked() {
        return adClicked;
    }

    public static SharedPreferences.Editor getPrefsEditor() {
        return prefsEditor;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Does nothing when onCreate got no Vibrator; exceptions from the vibrator service are printed
     * and not thrown.
     */
    public static void vibrate(long duration) {
        try {
            if (vibrator != null) {
                vibrator.vibrate(duration);
            }
        } catch (Exception unused) {
            unused.printStackTrace();
        }
    }

    /**
     * With legacy access the cached root is kept unless it is empty or begins with "null", which
     * is what Java string concatenation produces from a null storage root; such a value is
     * rebuilt. Otherwise an empty root is reloaded from getDefaultDir, which may still give "".
     * The separator is recomputed on each call, e.g. a content-URI root switches later joins to
     * "%2F".
     */
    public static String getDamonPs2Dir() {
        if (useExternalStorage) {
            if (!TextUtils.isEmpty(damonPs2Dir) && !damonPs2Dir.startsWith("null")) {
                return damonPs2Dir;
            }
            damonPs2Dir = AppUtils2.getExternalStorageRoot() + File.separator + "RetroBox";
        } else {
            if (TextUtils.isEmpty(damonPs2Dir)) {
                damonPs2Dir = getDefaultDir();
            }
            MyApp.pathSeparator = DamonFileFactory.isContentUri(damonPs2Dir) ? "%2F" : File.separator;
        }
        return damonPs2Dir;
    }

    /**
     * Created on first use from the application context; onCreate later assigns a fresh PrefStore,
     * so the lazily made one serves only the startup code that runs before that point.
     */
    public static PrefStore getDataStore() {
        if (dataStore == null) {
            dataStore = new PrefStore(getAppContext());
        }
        return dataStore;
    }


    /**
     * Gives "" when the user has not chosen a folder; getDamonPs2Dir then returns "" as the root,
     * and ensureDataDirs skips the root folders.
     */
    public static String getDefaultDir() {
        return getDataStore().getString("WarnLeve25", "");
    }

    /**
     * Falls back to getDefaultDir when nothing is stored under WarnLeve24.
     */
    public static String getDefaultDirPref() {
        return getDataStore().getString("WarnLeve24", getDefaultDir());
    }


    public MyApp getMyApp() {
        return this;
    }


    /**
     * Uses the package name for both constructor arguments and keeps the first instance for later
     * calls.
     */
    public static AesObfuscator getAppConfig() {
        if (appConfig == null) {
            appConfig = new AesObfuscator(getAppContext().getPackageName(), getAppContext().getPackageName());
        }
        return appConfig;
    }


    public static String getAppDataDir() {
        return dataDir;
    }


    /**
     * Reads each DefaultSettings value through PrefReader only while it is still empty, so values
     * that are already set are kept and a repeated call rereads only the empty ones.
     */
    public static void initTokens(Context context) {
        LogUtil.logDebug("lark", "initToken");
        if (DefaultSettings.emptyValueA.isEmpty()) {
            DefaultSettings.emptyValueA = PrefReader.getString(context, "TOOL_KEY_SEC", "", null);
        }
        if (DefaultSettings.emptyValueB.isEmpty()) {
            DefaultSettings.emptyValueB = PrefReader.getString(context, "TOOL_KEY_PUB", "", null);
        }
        if (DefaultSettings.emptyValueC.isEmpty()) {
            DefaultSettings.emptyValueC = PrefReader.getString(context, "TOOL_CN", "", null);
        }
        if (DefaultSettings.emptyValueE.isEmpty()) {
            DefaultSettings.emptyValueE = PrefReader.getString(context, "TOOL_JP", "", null);
        }
        if (DefaultSettings.emptyValueD.isEmpty()) {
            DefaultSettings.emptyValueD = PrefReader.getString(context, "TOOL_US", "", null);
        }

    }

    /**
     * 初始化一级
     * 子目录
     */
    public static void ensureSstatesDirs() {
        // A path that exists as a file and not as a folder also triggers mkdirs; the root is
        // handled before the save-state folder inside it.
        DamonFile damonPs2DirFile = new DamonFile(getDamonPs2Dir());
        if (!damonPs2DirFile.exists() || !damonPs2DirFile.isDirectory()) {
            damonPs2DirFile.mkdirs();
        }
        DamonFile sstatesFolder = new DamonFile(getSstatesDir());
        if (!sstatesFolder.exists() || !sstatesFolder.isDirectory()) {
            sstatesFolder.mkdirs();
        }
    }

    /**
     * The root and save-state folders are touched only when damonPs2Dir holds a usable value (not
     * empty and not "null"-prefixed). The log and cloud folders are plain filesystem paths and are
     * created with java.io.File in every case.
     */
    public static void ensureDataDirs() {
        if (!TextUtils.isEmpty(damonPs2Dir)
                && !damonPs2Dir.startsWith("null")) {
            DamonFile damonPs2DirFile = new DamonFile(damonPs2Dir);
            if (!damonPs2DirFile.exists() || !damonPs2DirFile.isDirectory()) {
                damonPs2DirFile.mkdirs();
            }
            // Free builds get no save-state folder here.
            if (!AppConfig.isFreeBuild()) {
                DamonFile sstatesFolder = new DamonFile(getSstatesDir());
                if (!sstatesFolder.exists() || !sstatesFolder.isDirectory()) {
                    sstatesFolder.mkdirs();
                }
            }
        }
        File logDirFile = new File(getLogDir());
        if (!logDirFile.exists() || !logDirFile.isDirectory()) {
            logDirFile.mkdirs();
        }


        File cloudDirFile = new File(getCloudDir());
        if (!cloudDirFile.exists() || !cloudDirFile.isDirectory()) {
            cloudDirFile.mkdirs();
        }

    }


    /**
     * Creates the data folders and then, in the background, copies the bundled databases that are
     * missing. Which ones are copied depends on the build kind.
     */
    public static void copyDefaultDatabases() {
        LogUtil.logError("xxx", "App::unzipDocumentDir");
        MyApp.ensureDataDirs();
        final File memoryCardPath = new File(getPref9Path());
        final File sstatesPath = new File(getPrecPath());
        final File blocksPath = new File(getPrewPath());
        final File subsDbPath = new File(getSubsPath());
        // When all four databases exist, nothing is copied, and in that case prod.keys is not
        // copied either.
        if (memoryCardPath.exists()
                && sstatesPath.exists()
                && blocksPath.exists()
                && subsDbPath.exists()) {
            return;
        }

        // The copy runs on a new thread, so callers return before it finishes, and isDataUnzipped
        // can still be false right after this call. The captured File objects are declared final
        // so the anonymous class may use them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // subs4.db is copied only when the asset is packaged, so builds without it simply
                // skip this step.
                if (!subsDbPath.exists()
                        && AppUtils2.isAssetPresent("subs4.db")) {
                    AppUtils2.copyAssetToFile(MyApp.getSubsPath(), "subs4.db");
                }
                if (!memoryCardPath.exists()
                        && AppConfig.isOnlineBuild()) {
                    AppUtils2.copyAssetToFile(getPref9Path(), "pref9.db");
                }
                if (!sstatesPath.exists()
                        && (AppConfig.isOnlineBuild()
                        || AppConfig.isFreeBuild())) {
                    AppUtils2.copyAssetToFile(getPrecPath(), "prec.db");
                }
                if (!blocksPath.exists() && AppConfig.isOnlineBuild()) {
                    AppUtils2.copyAssetToFile(getPrewPath(), "prew.db");
                }
                // Free builds copy prod.keys to the external folder each time the thread runs, and
                // store its path under WarnLeve32 only if the file then exists.
                if (AppConfig.isFreeBuild()) {
                    String prodKeysPath = getExternalDir() + File.separator + "prod.keys";
                    AppUtils2.copyAssetToFile(prodKeysPath, "prod.keys");
                    if (new File(prodKeysPath).exists()) {
                        getDataStore().putString("WarnLeve32", prodKeysPath);
                    }
                }

            }
        }).start();
    }

    /**
     * 初始化一级目录
     */
    public static void initDamonDir() {
        // Repeats the storage-mode and root choice made in onCreate, for callers that need to redo
        // it after the access state may have changed.
        useExternalStorage = AppUtils2.hasExternalStorageLegacyAccess();
        if (useExternalStorage) {
            damonPs2Dir = AppUtils2.getExternalStorageRoot() + "/RetroBox";
            LogUtil.logError("MyApp", "::onCreate(): mRetroBoxDir=" + damonPs2Dir);
        } else {
            damonPs2Dir = getDefaultDir();
        }
    }


    /**
     * Emulator whose database name getSubsPath uses; it starts as EmulatorInfo.defaultEmulator().
     */
    public static EmulatorInfo sessionInfo = EmulatorInfo.defaultEmulator();

    public static List recentItems = new ArrayList();

    /**
     * Cache for getDataStore; onCreate also assigns it directly.
     */
    public static PrefStore dataStore = null;
    /**
     * RetroBox root, set in onCreate or initDamonDir and repaired lazily by getDamonPs2Dir.
     */
    public static String damonPs2Dir = null;
    /**
     * True when the app has legacy access to shared storage; it selects how the root and log
     * folder are built.
     */
    public static boolean useExternalStorage = false;

    /**
     * Set by getDamonPs2Dir to "%2F" for a content-URI root and to File.separator otherwise, and
     * then used by the save-state path builders.
     */
    public static String pathSeparator = File.separator;

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtil.logError("MyApp", tag + "::onCreate()");
        // instance and appContext must be assigned before applyLanguage and getDefaultDir, because
        // both reach the store through getAppContext.
        instance = this;
        appContext = getApplicationContext();
        dataDir = appContext.getApplicationInfo().dataDir;
        cloudDir = dataDir + "/remotesave";
        MyApp.useSstates64 = PrefReader.isSstates64Enabled(appContext);
        // Runs first because Android allows setting WebView's data directory suffix only before
        // the process first uses a WebView.
        configureWebView();

        // init locale config first
        applyLanguage();

        getDamonFileFactory();
        // The accepted extensions are the scan filter's own, with "bin,dat,zip" appended directly
        // to that string.
        romFileFilter = BiosCatalog.buildScanFilter();
        DamonFileFactory.supportedExtensions = romFileFilter.getExtensions();
        DamonFileFactory.supportedExtensions += "bin,dat,zip";

        useExternalStorage = AppUtils2.hasExternalStorageLegacyAccess();

        initTokens(appContext);

        // Same root choice as initDamonDir: a fixed RetroBox folder on shared storage, or the
        // folder the user picked.
        if (useExternalStorage) {
            damonPs2Dir = AppUtils2.getExternalStorageRoot() + "/RetroBox";
            LogUtil.logError("MyApp", tag + "::onCreate(): mRetroBoxDir=" + damonPs2Dir);
        } else {
            damonPs2Dir = getDefaultDir();
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs != null) {
            prefsEditor = prefs.edit();
        } else {
            LogUtil.logInfo("MyApp", tag + "::onCreate(): mSharedPreference is null");
        }

        vibrator = AppUtils2.getVibrator();
        if (vibrator == null) {
            LogUtil.logError("MyApp", tag + "::OnCreate(): mVibrator is null");
        }

        // Replaces the store created lazily by the earlier calls; the error log methods read this
        // field directly and need it to be non-null.
        dataStore = new PrefStore(this);

        Bootstrap.init();

        // Only the pre-initialisation runs unconditionally; full analytics setup waits for
        // checkPrivacy.
        UmengAnalytics.preInitUmeng(appContext);

        checkPrivacy();
        //加载字体图标
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        //崩溃日志记录
        CrashReporter.init(appContext, MyApp.getLogDir());

        downloadManager = SyncDownloader.getInstance(this);

        // The callbacks keep currentActivity, mainActivity, liveActivities and the persisted name
        // list in step with the activity lifecycle.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

                currentActivity = activity;
                if (activity instanceof MainActivity) {
                    mainActivity = (MainActivity) activity;
                }

                // Each created activity is added, and removed again in onActivityDestroyed.
                liveActivities.add(activity);
                LogUtil.logWarning("MyApp", " MyApp registerActivityLifecycleCallbacks " + activity.getClass().getName());
                LogUtil.logWarning("MyApp", " MyApp  liveActivities: " + liveActivities.size());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;
                String activityName = activity.getClass().getSimpleName();
                LogUtil.logWarning("MyApp", " MyApp onActivityStarted " + activityName);
                // A splash start clears the persisted name list before its own name is appended,
                // so a fresh launch begins with "SplashActivity;".
                if (activity instanceof SplashActivity) {
                    runCleanup(MyApp.this);
                } else if (activity instanceof BaseGameActivity) {
                    gameActivityActive = true;
                }

                if (getErrorLog(MyApp.this).isEmpty()
                        && !"EmuActivity;".equals(getErrorLog(MyApp.this))
                        && !"PpssppActivity;".equals(getErrorLog(MyApp.this))) {
                    boolean isGameLaunch = activity instanceof BaseGameActivity;
                }
                // Each start appends the class's simple name, so two started instances of one
                // class leave the name twice.
                appendError(MyApp.this, activityName);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

                LogUtil.logWarning("MyApp", "APP Play Time: onActivityStopped " + activity.getClass().getSimpleName());
                String activityName = activity.getClass().getSimpleName();
                // removeErrorEntry replaces every occurrence, so stopping one instance drops all
                // entries with that name.
                removeError(MyApp.this, activityName);
                LogUtil.logWarning("MyApp", "APP Play Time: foregroundActivity " + getErrorLog(MyApp.this));
                // Runs the tracker when no started activity remains, or when a game activity was
                // seen and only "EmuActivity;" or "PpssppActivity;" is left, e.g. stopping
                // MainActivity while "EmuActivity;" remains; the call is skipped while the current
                // activity is a game activity.
                if (getErrorLog(MyApp.this).isEmpty()
                        || (gameActivityActive && ("EmuActivity;".equals(getErrorLog(MyApp.this)) || "PpssppActivity;".equals(getErrorLog(MyApp.this))))) {

                    if (!(currentActivity instanceof BaseGameActivity)) {
                        LogUtil.logWarning("MyApp", "MyAnalytics.onExit");
                        Ps2Tracker.start(getAppContext());
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears currentActivity whichever activity was destroyed, even if another one is
                // still in front.
                MyApp.this.currentActivity = null;
                MyApp.this.liveActivities.remove(activity);
                LogUtil.logWarning("MyApp", " MyApp onActivityDestroyed: " + activity.getClass().getSimpleName());
                LogUtil.logWarning("MyApp", " MyApp liveActivities: " + liveActivities.size());
            }
        });

    }


    /**
     * Holder classes hold only static fields; the anonymous instances further down exist so
     * callers can reach those fields through an object.
     */
    public abstract static class PendingState {
        public static int index = -1;
        public static String text = "";
        public static List items = new ArrayList();
    }

    public abstract static class PlaybackState {
        public static String text = "";
        public static boolean flag = false;
        public static int count = 0;
        public static int lastId = -1;
        public static List items = new ArrayList();

        /**
         * Clears only the text and the list; flag, count and lastId keep their values.
         */
        public static void reset() {
            text = "";
            items.clear();
        }
    }

    public abstract static class SessionState {
        public static String text = "";
        public static boolean enabled = true;
        public static List items = new ArrayList();
        public static int index = -1;

        /**
         * Clears only the text and the list; enabled and index keep their values.
         */
        public static void reset() {
            text = "";
            items.clear();
        }
    }

    public static boolean autoSaveEnabled = true;

    public static String language;

    /**
     * The same language code as language, under the name some screens read.
     */
    public static String languageCode;

    public Resources localeResources;

    public List platforms = new ArrayList();


    public static boolean soundEnabled = true;


    public MainActivity mainActivity;

    public static int warnLevel;

    public static int launchCount;

    public static boolean loggingEnabled;

    public static int counter;

    public static int lastIndex;

    public static int currentIndex;

    public static String sstatesPath;

    /**
     * Activities created and not yet destroyed, filled by the lifecycle callbacks.
     */
    public final List liveActivities = new ArrayList();

    /**
     * The same list as liveActivities.
     */
    public final List activityList = liveActivities;

    public static boolean isRunning;
    public static String pendingText = "";
    public static int pendingIndex;

    public static MyApp instance;

    /**
     * Kotlin-style companion: user facts for share texts.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public String getUserNickName() {
            return UserSession.getUsername();
        }
    }

    /**
     * Holders read through these names; their fields are the static ones of the holder classes.
     */
    public static final PendingState pendingState = new PendingState() {
    };
    public static final SessionState runtimeState = new SessionState() {
    };

    /**
     * Label of the last attribute filter button of the game list.
     */
    public static final AttributeLabels attributeLabels = new AttributeLabels();

    public static final class AttributeLabels {
        public String label = "";

        public String getLabel() {
            return label;
        }
    }

    public static final DownloadStatus downloadStatus = new DownloadStatus();

    public static final class DownloadStatus {
        public boolean downloading;
    }

    /**
     * The game being downloaded, null when none.
     */
    public static GameRecord currentGame;

    public SyncDownloader downloadManager;

    public static final SearchFilter gameFilter = new SearchFilter();

    /**
     * Starts as the same object as sessionInfo; assigning one field later does not change the
     * other.
     */
    public static EmulatorInfo selectedEmulator = sessionInfo;

    /**
     * Game file filter of this build, set in onCreate.
     */
    public static FileTypeFilter romFileFilter;

    /**
     * Set once the remote config was fetched in this process; cleared to fetch again.
     */
    public static boolean checkedFlag = false;

    /**
     * Ad and splash states shared between the start, scan and game screens: 1 for done, 0 for not.
     */
    public static int adPassedState;
    public static int adLoadedState;
    public static int adShownState;
    public static boolean adClicked;
    public static boolean splashAdResult;
    public static boolean splashAdPreloaded;
    public static boolean rewardAdResult;
    public static boolean lastQqSplashSuccess;
    public static boolean lastQqRewardSuccess;
    public static boolean lastToutiaoSplashSuccess;
    /**
     * Whether the last GDT splash ad was shown (the "LastGDTSplashShowSuccess" launch extra).
     */
    public static boolean cloudEnabled;
    public static boolean isNoticeShowing;
    public static int pendingCount;
    public static String warnText = "";

    public Activity currentActivity;

    /**
     * Reads the int under WarnLevel6, treating a read that throws as 0, writes 2 back and returns
     * whether the read value exceeded 5; e.g. a stored 7 returns true, and the next call reads 2
     * and returns false.
     */
    public static boolean isWarnLevelHigh() {
        boolean z = false;
        int warnLevel = 0;
        try {
            warnLevel = getDataStore().getInt("WarnLevel6");
        } catch (Exception unused) {
        }
        getDataStore().putInt("WarnLevel6", 2);
        return warnLevel > 5;
    }

    /**
     * With no stored language, the system language and the normal resources are used. Otherwise
     * the locale is applied through AppUtils, and localeResources come from a configuration
     * context that carries that locale, so getLocaleResources gives strings in the chosen
     * language.
     */
    public void applyLanguage() {
        language = getDataStore().getString("WarnLeve35", "");
        // 未指定语言时使用系统语言
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
            languageCode = language;
            localeResources = getResources();
        } else {
            LogUtil.logDebug("appLanguage", "MyApp updateConfiguration=" + language);
            languageCode = language;
            Locale locale = AppUtils.setAppLocale(this, language);
            Configuration resources = new Configuration(getResources().getConfiguration());
            resources.setLocale(locale);
            Context createConfigurationContext = createConfigurationContext(resources);
            localeResources = createConfigurationContext.getResources();
        }
    }


    /**
     * Iterates over a copy, so removals by onActivityDestroyed cannot disturb the loop; activities
     * that are already finishing are skipped.
     */
    public void finishAllActivities() {
        if (!liveActivities.isEmpty()) {
            for (Activity curr : new ArrayList<Activity>(liveActivities)) {
                if (curr != null && !curr.isFinishing()) {
                    curr.finish();
                }
            }
        }
    }


    /**
     * Fills the list only while it is empty, so repeated calls return the same three entries
     * instead of adding duplicates.
     */
    public List getPresetPlatforms() {
        if (platforms.isEmpty()) {
            platforms.add(new EmulatorInfo("PS2", 0));
            platforms.add(new EmulatorInfo("PSP", 0));
            platforms.add(new EmulatorInfo("Switch", 128));
        }
        return platforms;
    }


    public Activity getCurrentActivity() {
        return currentActivity;
    }


    /**
     * Nothing happens without a current activity or for any other action; a passive logout passes
     * an empty string and the user id to the dialog.
     */
    public void handleAction(String action, String userId) {
        if (currentActivity != null) {
            if (ActionConstants.ACTION_USER_LOGOUT_INITIATIVE.equals(action)) {
                new LogoutDialog(currentActivity).show();
            } else if (ActionConstants.ACTION_USER_LOGOUT_PASSIVE.equals(action)) {
                new LogoutDialog(currentActivity, "", userId).show();
            }
        }
    }

    public static Vibrator vibrator;

    /**
     * Reloads the icon font from assets if onCreate has not set it.
     */
    public Typeface getIconTypeface() {
        if (iconTypeface == null) {
            iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        }
        return iconTypeface;
    }

    public Resources getLocaleResources() {
        return localeResources;
    }


    /**
     * Since Android P a WebView data directory cannot be shared between processes, so each process
     * gets its own suffix: "emu" or "channel" by process name, otherwise "ps2".
     */
    public final void configureWebView() {
        final String processAppName = AppUtils2.getCurrentProcessName();
        LogUtil.logError("MyApp", "processName=" + processAppName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix("ps2");
            if (processAppName.contains("EmuActivity")) {
                LogUtil.logError("MyApp", "start config in EmuActivity process");
                WebView.setDataDirectorySuffix("emu");
            } else if (processAppName.contains("channel")) {
                LogUtil.logError("MyApp", "start config in channel process");
                WebView.setDataDirectorySuffix("channel");
            }
        }
    }

    /**
     * Full analytics, login SDK, location cache and first-entry setup run only when
     * AppUtils2.hasErrorFlag() is true or on offline builds.
     */
    public void checkPrivacy() {
        boolean hasErrorFlag = AppUtils2.hasErrorFlag();
        LogUtil.logError("MyApp", "hasCheckPrivacy " + hasErrorFlag);
        if (hasErrorFlag || AppConfig.isOfflineBuild()) {
            UmengAnalytics.initUmeng(getApplicationContext());
            LoginNavigator.initSdks(appContext);
            DeviceInfo.cacheGpsLocation(appContext);
            AppInitializer.checkFirstEntry(appContext);
        }
    }

    @Override
    public void onTerminate() {
        LogUtil.logError("MyApp", tag + "::onTerminate()");
        super.onTerminate();
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            super.unbindService(conn);
        } catch (Exception ignored) {
        }
    }


    //是否在gameActivity
    public static boolean gameActivityActive = false;


    public static boolean soundHold = false;
    public static boolean vsyncEnabled = true;


    public static boolean debugFlag;


    public DamonFileFactory fileFactory;


    /**
     * Created once per application object; onCreate calls it early so the factory exists before
     * any file paths are used.
     */
    public DamonFileFactory getDamonFileFactory() {
        if (fileFactory == null) {
            fileFactory = new DamonFileFactory();
        }
        return fileFactory;
    }


    /**
     * Store key for the persisted list of started activity names, each followed by ";".
     */
    private static String errorLog = "ErrorLevel61";

    /**
     * These static wrappers forward to the instance methods, which read and write dataStore
     * directly.
     */
    public static void appendError(MyApp app, String error) {
        app.addError(error);
    }

    public static void removeError(MyApp app, String error) {
        app.removeErrorEntry(error);
    }

    public static String getErrorLog(MyApp app) {
        return app.readErrorLog();
    }

    public static void runCleanup(MyApp app) {
        app.cleanErrorLog();
    }

    public final void cleanErrorLog() {
        LogUtil.logInfo("MyApp", "AppDataTimer clean");
        dataStore.putString(errorLog, "");
    }

    /**
     * Appends the name and a ";", e.g. "" becomes "SplashActivity;" and then
     * "SplashActivity;MainActivity;".
     */
    public final void addError(String error) {
        String value = dataStore.getString(errorLog, "");
        if (value == null || value.isEmpty()) {
            dataStore.putString(errorLog, error + ";");
            return;
        }
        dataStore.putString(errorLog, value + error + ";");

    }

    /**
     * Removes every "name;" occurrence, e.g. "SplashActivity;MainActivity;" minus MainActivity
     * gives "SplashActivity;"; an empty list is left unchanged.
     */
    public final void removeErrorEntry(String error) {
        String value = dataStore.getString(errorLog, "");
        if (value != null && !value.isEmpty()) {
            dataStore.putString(errorLog, value.replace(error + ";", ""));
        }
    }

    public final String readErrorLog() {
        return dataStore.getString(errorLog, "");
    }


}
