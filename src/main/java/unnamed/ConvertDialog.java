/*
 * Scans the save-state folders and the memory-card folder for files to convert, shows a
 * non-cancelable progress dialog, and runs the native conversion call for each file on a
 * background thread. The worker posts every view change through a main-looper Handler, while a
 * repeating CountDownTimer refreshes the elapsed-time label until the worker's final runnable
 * cancels it. After conversion, converted Mcd cards are renamed and moved into the sstates folder
 * as MemoryCard_0N.dat, and missing cards are copied from the plain folder. Static helpers decide
 * whether conversion is already finished, recognise save-state and memory-card names, back up
 * cards, and decide from card metadata and account state whether a memory-card dialog is needed.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.emu.EmuActivity;
import com.dalsabex.damonps2.emu.EmuJni;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One instance owns one Dialog built in the constructor; show2 may run again only after the
 * previous worker thread has cleared convertThread.
 */
public class ConvertDialog {

    private static final String TAG = "ConvertDialog";
    private Dialog dialog;
    private TextView contentView;
    private ProgressBar progressBar;
    private TextView percentView;
    private TextView countView;
    private TextView timeView;
    private TextView pathView;
    private Button button;

    private Activity activity;
    /**
     * Bound to the activity's main looper, so runnables posted from the worker thread change views
     * on the UI thread.
     */
    private Handler handler;
    /**
     * Non-null while a conversion runs; show2 returns early in that case, so two workers never
     * share the lists and counters.
     */
    private Thread convertThread;
    /**
     * Only mode 3 also writes the completion preference read by isConvertAllFinished.
     */
    private int mode; // 0: none, 1: memory card, 2: save state, 3: memory card & save state

    /**
     * Both lists are filled by show2 on the calling thread and then only read by the worker; they
     * are cleared at the start of each show2.
     */
    private List<DamonFile> mSaveStateList;
    private List<DamonFile> mMemoryCardList;

    /**
     * progressMax is the divisor for the percent label and is at least 1 whenever the dialog is
     * shown; progress is advanced by the worker after each file.
     */
    private int progressMax = 0;
    private int progress = 0;
    private long startTime = 0;
    private CountDownTimer timer;
    private ConvertListener listener;

    /**
     * onShow fires just before the dialog appears, and only when show2 does not return early;
     * onDismiss fires after the user taps the finish button.
     */
    public interface ConvertListener {
        void onShow();

        void onDismiss();
    }

    /**
     * The layout is inflated once here; show2 only resets texts, progress and button state on the
     * same views.
     */
    public ConvertDialog(Activity activity, ConvertListener listener) {
        this.activity = activity;
        this.handler = new Handler(activity.getMainLooper());
        this.listener = listener;

        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_convert);
        Window window = dialog.getWindow();
        // A fully transparent background lets the layout's own drawable show.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Back key and outside touches cannot close the dialog, so orientation is restored and
        // onDismiss is sent only through the button below.
        dialog.setCancelable(false);

        contentView = dialog.findViewById(R.id.ConvertDialog_content);
        progressBar = dialog.findViewById(R.id.ConvertDialog_progressbar);
        percentView = dialog.findViewById(R.id.ConvertDialog_percent);
        countView = dialog.findViewById(R.id.ConvertDialog_count);
        timeView = dialog.findViewById(R.id.ConvertDialog_time);
        pathView = dialog.findViewById(R.id.ConvertDialog_path);
        button = dialog.findViewById(R.id.ConvertDialog_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Releases the orientation lock applied in show2.
                ConvertDialog.this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                if (ConvertDialog.this.listener != null) {
                    ConvertDialog.this.listener.onDismiss();
                }
            }
        });
        mSaveStateList = new ArrayList<>();
        mMemoryCardList = new ArrayList<>();
    }

    /**
     * Callable from the worker thread because all view work is posted to the main looper; the
     * values are captured as final copies at call time.
     */
    private void updateProgress(final int cur, final String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This animated overload of setProgress requires API level 24 or later.
                progressBar.setProgress(cur, true);
                // Example: cur=3 and progressMax=8 give 3/8*100 = 37.5, truncated by the int cast
                // to "37%", and the count label reads "3/8".
                percentView.setText(String.format("%d%%", (int) (cur * 1.0f / progressMax * 100f)));
                countView.setText(String.format("%d/%d", cur, progressMax));
                pathView.setText(path);
            }
        });
    }

    /**
     * Runs on the main thread from the timer ticks and the final posted runnable. Example: 12345
     * ms since startTime gives 12.345, formatted as "12.3s".
     */
    private void updateElapsedTime() {
        float elapsed = (System.currentTimeMillis() - startTime) / 1000f;
        timeView.setText(String.format("%.1fs", elapsed));
    }

    /**
     * 锁住屏幕旋转，创建线程来运行jni
     */
    public void show2(final int mMode, final int extra) {
        // A conversion is already in progress, so this call is ignored.
        if (convertThread != null) {
            return;
        }

        mode = mMode;

        // Mode 3 enables both kinds; mode 1 only memory cards, mode 2 only save states, anything
        // else neither.
        final boolean flagMemoryCard = mode == 1 || mode == 3;
        final boolean flagSaveState = mode == 2 || mode == 3;

        // Clearing keeps a second run from reusing files collected by the previous one.
        mSaveStateList.clear();
        mMemoryCardList.clear();

        // Each listed file goes into at most one list; the save-state test is checked first
        // because of the else-if.
        DamonFile rootDir = new DamonFile(MyApp.getSstatesDir());
        if (rootDir.exists() && rootDir.isDirectory()) {
            DamonFile[] files = rootDir.listFiles(false);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    DamonFile file = files[i];

                    if (flagSaveState && isSaveStateFileAny(file)) {
                        mSaveStateList.add(file);
                    } else if (flagMemoryCard && isMemoryCardFile(file)) {
                        mMemoryCardList.add(file);
                    }
                }
            }
        }

        // The plain folder is scanned with the same rules only when useSstates64 is set, so files
        // from both folders can be queued.
        if (MyApp.useSstates64) {
            DamonFile dir64 = new DamonFile(MyApp.getSstatesPlain());
            if (dir64.exists() && dir64.isDirectory()) {
                DamonFile[] files = dir64.listFiles(false);
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        DamonFile file = files[i];

                        if (flagSaveState && isSaveStateFileAny(file)) {
                            mSaveStateList.add(file);
                        } else if (flagMemoryCard && isMemoryCardFile(file)) {
                            mMemoryCardList.add(file);
                        }
                    }
                }
            }
        }

        // Mcd001.ps2 and Mcd002.ps2 from the memcards folder are appended after any cards found in
        // the sstates folders.
        String memcardsPath = MyApp.getDamonPs2Dir() + MyApp.pathSeparator + "memcards";
        if (flagMemoryCard) {
            DamonFile mcd001 = new DamonFile(memcardsPath + MyApp.pathSeparator + "Mcd001.ps2");
            DamonFile mcd002 = new DamonFile(memcardsPath + MyApp.pathSeparator + "Mcd002.ps2");

            if (mcd001.exists() && mcd001.isFile()) {
                mMemoryCardList.add(mcd001);
            }

            if (mcd002.exists() && mcd002.isFile()) {
                mMemoryCardList.add(mcd002);
            }
        }

        LogUtil.logError(TAG, "mSaveStateList: " + mSaveStateList.size());
        if (!mSaveStateList.isEmpty()) {
            for (DamonFile item : mSaveStateList) {
                LogUtil.logError(TAG, "" + item.getPath());
            }
        }

        LogUtil.logError(TAG, "mMemoryCardList: " + mMemoryCardList.size());
        if (!mMemoryCardList.isEmpty()) {
            for (DamonFile item : mMemoryCardList) {
                LogUtil.logError(TAG, "" + item.getPath());
            }
        }

        // With nothing to convert, show2 returns without showing anything when the stored
        // WarnLevel4 value is nonzero or getAdRestart returns 0, marking the conversion finished
        // only for mode 3; otherwise the dialog still appears as a single already-completed step.
        if (mSaveStateList.isEmpty() && mMemoryCardList.isEmpty()) {
            if (ObfuscatedPrefs.readObfuscatedIntOrDefault("WarnLevel4", 0) != 0
                    || RemoteConfigManager.getAdRestart() == 0) {
                if (mode == 3) {
                    AppUtils2.putPrefInt("glShaderMaxSample2", 96);
                    LogUtil.logError(TAG, "show(): sstates has no file, set finish now");
                }
                return;
            }
            // Both counters at 1 mean the worker's loops do nothing and its final update shows
            // "1/1" and "100%".
            progressMax = 1;
            progress = 1;
        } else {
            // Example: 5 save states and 2 memory cards give progressMax=7, starting from progress
            // 0.
            progressMax = mSaveStateList.size() + mMemoryCardList.size();
            progress = 0;
        }

        if (listener != null) {
            listener.onShow();
        }

        // Stays in effect until the finish button resets orientation to UNSPECIFIED.
        activity.setRequestedOrientation(AppUtils2.getScreenOrientation(activity)); // 锁住屏幕旋转
        progressBar.setMax(progressMax);
        progressBar.setProgress(progress);
        startTime = System.currentTimeMillis();
        // The button stays grey and disabled until the worker's final runnable re-enables it,
        // which is the only way to close the dialog.
        button.setBackground(activity.getDrawable(R.drawable.my_button_grey));
        button.setText(activity.getString(R.string.ConvertDialog_wait) + " ...");
        button.setEnabled(false);
        contentView.setText(activity.getString(R.string.ConvertDialog_content));
        dialog.show();

        // Records the start event; the matching finish and failure events are posted later by the
        // worker.
        Ps2Tracker.saveKeyValue(activity, "DataFormat", "ConvertData_start");

        // init ui
        updateProgress(0, "");

        // Runs 10 s in 100 ms ticks, so the elapsed label updates about ten times per second, and
        // onFinish restarts it, so it keeps cycling until the worker's final runnable cancels it.
        timer = new CountDownTimer(10000, 100) {
            @Override
            public void onTick(long l) {
                updateElapsedTime();
            }

            @Override
            public void onFinish() {
                start();
            }
        };
        timer.start();

        // All file conversion and renaming happens here, off the main thread; only the posted
        // runnables touch views or tracking.
        convertThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Emulator parameters are set once, with empty strings and the caller's extra
                // value, before any native conversion call.
                EmuActivity.setupEmuParams("", "", "", "", extra);

                int saveStateSuccess = 0;
                int memoryCardSuccess = 0;

                // Save states are processed before memory cards, and progress counts through both
                // loops, matching how progressMax was summed.
                for (DamonFile item : mSaveStateList) {
                    // The shown count is the number finished before this file, so with 7 files the
                    // first one shows "0/7".
                    updateProgress(progress, item.getPath());
                    int ret = EmuJni.cvtSaveState(item.getPath());
                    // Only a return value of exactly 1 counts as success; progress still advances
                    // on failure.
                    if (ret == 1) {
                        saveStateSuccess++;
                    }
                    progress++;
                }

                for (DamonFile item : mMemoryCardList) {
                    updateProgress(progress, item.getPath());
                    int ret = EmuJni.cvtMemoryCard(item.getPath());
                    if (ret == 1) {
                        memoryCardSuccess++;
                        // Renaming happens only for successfully converted cards and only affects
                        // the Mcd001/Mcd002 names, so MemoryCard_0N.dat inputs stay where they
                        // are.
                        renameMcdFile(item);
                    }
                    progress++;
                }

                // Import runs before migration: migrateMemoryCards copies only into slots still
                // empty, so a card renamed from Mcd00N takes priority over a plain-folder copy.
                importMcdFiles();
                migrateMemoryCards();

                LogUtil.logError(TAG, String.format("saveState: total=%d, success=%d\n", mSaveStateList.size(), saveStateSuccess));
                LogUtil.logError(TAG, String.format("memoryCard: total=%d, success=%d\n", mMemoryCardList.size(), memoryCardSuccess));
                // A total differing from the success count means at least one native call did not
                // return 1; the tracking event itself is sent on the main thread.
                if (mSaveStateList.size() != saveStateSuccess) {
                    LogUtil.logInfo(TAG, "***ERROR*** happen for converting save state");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Ps2Tracker.saveKeyValue(activity, "DataFormat", "ConvertData_SaveStateConvertFailed");
                        }
                    });
                }
                if (mMemoryCardList.size() != memoryCardSuccess) {
                    LogUtil.logInfo(TAG, "***ERROR*** happen for converting memory card");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Ps2Tracker.saveKeyValue(activity, "DataFormat", "ConvertData_MemoryCardConvertFailed");
                        }
                    });
                }

                // Posted last, so it runs after the progress updates and failure events already
                // queued by this thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without this cancel, onFinish would keep restarting the timer and the
                        // elapsed label would keep counting after completion.
                        timer.cancel(); // stop ui update

                        updateProgress(progress, "");
                        updateElapsedTime();

                        // A plain "done" label is shown when any of these account or config checks
                        // holds; otherwise the button shows the restart text formatted with the
                        // app name.
                        if (ObfuscatedPrefs.readObfuscatedIntOrDefault("WarnLevel4", 0) == 1
                                || UserSession.isLicenseOk()
                                || UserSession.isPaid()
                                || (AppConfig.isSpecialBuild() && AppUtils2.getPrefInt("glShaderMaxSampleC", 64) == 64)
                                || RemoteConfigManager.getAdRestart() == 0) {
                            button.setText(R.string.ConvertDialog_done);
                        } else {
                            button.setText(String.format(activity.getString(R.string.start_restart), activity.getString(R.string.app_name)));
                        }

                        button.setBackground(activity.getDrawable(R.drawable.my_button_bluelight));
                        button.setEnabled(true);
                        contentView.setText(activity.getString(R.string.ConvertDialog_content_finish));

                        Ps2Tracker.saveKeyValue(activity, "DataFormat", "ConvertData_finish");
                        // File counts are bucketed into the event name: 37 files give
                        // "ConvertData_fileCount_37", while 250 give "ConvertData_fileCount_200+".
                        if (progressMax <= 200) {
                            Ps2Tracker.saveKeyValue(activity, "DataFormat", "ConvertData_fileCount_" + progressMax);
                        } else {
                            Ps2Tracker.saveKeyValue(activity, "DataFormat", "ConvertData_fileCount_200+");
                        }

                        // The value 96 is what isConvertAllFinished checks first to report
                        // conversion as already finished.
                        if (mode == 3) {
                            AppUtils2.putPrefInt("glShaderMaxSample2", 96);
                        }

                        LogUtil.logError(TAG, "thread finish");
                    }
                });
                // Cleared on the worker thread right after posting the final runnable, which lets
                // a later show2 start a new run.
                convertThread = null;
            }
        });
        convertThread.start();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Unlike the finish button, this neither restores orientation nor calls onDismiss.
     */
    public void dismiss2() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Mcd001.ps2 becomes MemoryCard_01.dat.fromMcd001 and Mcd002.ps2 becomes
     * MemoryCard_02.dat.fromMcd002 in the same folder; any other name is left alone. The suffix
     * keeps the result from matching isMemoryCardName on later scans.
     */
    private void renameMcdFile(DamonFile file) {
        String fileName1 = "Mcd001.ps2";

        String fileName2 = "Mcd002.ps2";

        if (file.getName().equals(fileName1)) {
            String dstPath = file.getParentPath() + MyApp.pathSeparator + "MemoryCard_01.dat.fromMcd001";
            renameFile(file, new DamonFile(dstPath));
        } else if (file.getName().equals(fileName2)) {
            String dstPath = file.getParentPath() + MyApp.pathSeparator + "MemoryCard_02.dat.fromMcd002";
            renameFile(file, new DamonFile(dstPath));
        }
    }


    /**
     * For each slot, a missing sstates MemoryCard_0N.dat is filled from the memcards-folder
     * .fromMcd00N file first, else from the sstates-folder one; an existing card is never
     * replaced.
     */
    private void importMcdFiles() {
        String path1 = MyApp.getSstatesDir() + MyApp.pathSeparator + "MemoryCard_01.dat";
        String path2 = MyApp.getSstatesDir() + MyApp.pathSeparator + "MemoryCard_02.dat";
        DamonFile file1 = new DamonFile(path1);
        DamonFile file2 = new DamonFile(path2);

        String path01 = MyApp.getDamonPs2Dir() + MyApp.pathSeparator + "memcards" + MyApp.pathSeparator + "MemoryCard_01.dat.fromMcd001";
        String path02 = MyApp.getDamonPs2Dir() + MyApp.pathSeparator + "memcards" + MyApp.pathSeparator + "MemoryCard_02.dat.fromMcd002";
        String path11 = MyApp.getSstatesDir() + MyApp.pathSeparator + "MemoryCard_01.dat.fromMcd001";
        String path22 = MyApp.getSstatesDir() + MyApp.pathSeparator + "MemoryCard_02.dat.fromMcd002";

        DamonFile file01 = new DamonFile(path01);
        DamonFile file02 = new DamonFile(path02);
        DamonFile file11 = new DamonFile(path11);
        DamonFile file22 = new DamonFile(path22);

        if (!file1.exists()) {
            if (file01.exists()) {
                renameFile(file01, file1);
            } else if (file11.exists()) {
                renameFile(file11, file1);
            }
        }
        if (!file2.exists()) {
            if (file02.exists()) {
                renameFile(file02, file2);
            } else if (file22.exists()) {
                renameFile(file22, file2);
            }
        }
    }

    // copy memory cards missing in the sstates folder from the plain sstates folder
    private void migrateMemoryCards() {
        // Without the plain folder in use there is no source to copy from.
        if (!MyApp.useSstates64) {
            return;
        }

        DamonFile mcFile1 = new DamonFile(MyApp.getSstatesDir() + MyApp.pathSeparator + "MemoryCard_01.dat");
        DamonFile mcFile2 = new DamonFile(MyApp.getSstatesDir() + MyApp.pathSeparator + "MemoryCard_02.dat");

        DamonFile mcFile1from64 = new DamonFile(MyApp.getSstatesPlain() + MyApp.pathSeparator + "MemoryCard_01.dat");
        DamonFile mcFile2from64 = new DamonFile(MyApp.getSstatesPlain() + MyApp.pathSeparator + "MemoryCard_02.dat");

        if (!mcFile1.exists() && mcFile1from64.exists()) {
            try {
                // Legacy storage access copies through the file path; otherwise only above API 28
                // is a content-URI copy attempted, so at API 28 or below without legacy access
                // nothing is copied.
                if (AppUtils2.hasExternalStorageLegacyAccess()) {
                    FileUtils.copyFile(mcFile1from64.file, mcFile1.file);
                } else if (Build.VERSION.SDK_INT > 28) {
                    ((MyApp)MyApp.getContext()).getDamonFileFactory().copyContentUri(mcFile1from64.path, mcFile1.path);
                }
            } catch (Exception e) {
                // The exception is printed and swallowed, so a failure on the first card still
                // lets the second one be tried.
                e.printStackTrace();
            }
        }

        if (!mcFile2.exists() && mcFile2from64.exists()) {
            try {
                if (AppUtils2.hasExternalStorageLegacyAccess()) {
                    FileUtils.copyFile(mcFile2from64.file, mcFile2.file);
                } else if (Build.VERSION.SDK_INT > 28) {
                    ((MyApp)MyApp.getContext()).getDamonFileFactory().copyContentUri(mcFile2from64.path, mcFile2.path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the content-URI rename when the source path is a content URI and a plain file rename
     * otherwise; failures are logged rather than thrown so the conversion flow continues.
     */
    private void renameFile(DamonFile srcFile, DamonFile dstFile) {
        try {
            if (DamonFileFactory.isContentUri(srcFile.path)) {
                ((MyApp) MyApp.getContext()).getDamonFileFactory().contentUriRenameFileTo(srcFile.path, dstFile.path);
            } else {
                AppUtils2.renameFile(srcFile.file, dstFile.file);
            }
            LogUtil.logError(TAG, String.format("rename %s to %s: success", srcFile.getFilePath(), dstFile.getFilePath()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logInfo(TAG, String.format("rename %s to %s: error", srcFile.getFilePath(), dstFile.getFilePath()));
        }
    }


    /**
     * Returns true when the stored finish flag is 96; returns false while the stored WarnLevel4
     * value is 0; otherwise scans the save-state folders and returns true, caching the flag, only
     * when they hold no convertible file.
     */
    public static boolean isConvertAllFinished(Context context) {
        if (AppUtils2.getPrefInt("glShaderMaxSample2", 64) == 96) {
            LogUtil.logError(TAG, "convertAllIsFinished: is already finish, return true");
            return true;
        }

        if (ObfuscatedPrefs.readObfuscatedIntOrDefault("WarnLevel4", 0) == 0) {
            LogUtil.logError(TAG, "convertAllIsFinished: not finish ad start, return false");
            return false;
        }

        // 没有数据也算已完成
        long t = System.currentTimeMillis();
        // Short-circuit evaluation scans the plain folder only when the first folder has no match
        // and useSstates64 is set.
        boolean sstatesHasFile = hasSaveStateInPath(MyApp.getSstatesDir())
                || (MyApp.useSstates64 && hasSaveStateInPath(MyApp.getSstatesPlain()));

        if (!sstatesHasFile) {
            // Writing 96 here makes later calls return at the first check without rescanning.
            AppUtils2.putPrefInt("glShaderMaxSample2", 96);
            LogUtil.logError(TAG, "convertAllIsFinished: sstates has no file, set finish now, return true");
            return true;
        }
        LogUtil.logError(TAG, "sstatesHasFile " + (System.currentTimeMillis() - t));
        LogUtil.logError(TAG, "convertAllIsFinished: not finish yet, return false");

        return false;
    }

    /**
     * Content URIs are checked by listing rows and taking the third pipe-separated field of each
     * row as the file name; other paths go through the file-based scan. Either a save-state
     * archive name or a memory-card name counts as a hit.
     */
    public static boolean hasSaveStateInPath(String path) {
        if (DamonFileFactory.isContentUri(path)) {
            String[] rows = ((MyApp)MyApp.getContext()).getDamonFileFactory().listDirectoryRows(path);
            if (rows == null || rows.length == 0) {
                LogUtil.logError(TAG, "sstatesHasFile: filelist is null");
                return false;
            }

            for (String row : rows) {
                // The pipe must be escaped because split takes a regular expression, where a bare
                // | means alternation.
                String[] subs = row.split("\\|");
                String name = subs[2];
                if (isSaveStateArchiveName(name)) {
                    return true;
                } else if (isMemoryCardName(name)) {
                    return true;
                }
            }
        } else {
            return hasSaveStateInDirectory(path);
        }

        return false;
    }

    /**
     * Returns on the first save-state or memory-card file found; the timing log runs only when
     * nothing matched or the folder is missing.
     */
    public static boolean hasSaveStateInDirectory(String sstatesDir) {
        long t = System.currentTimeMillis();
        DamonFile rootDir = new DamonFile(sstatesDir);
        if (rootDir.exists() && rootDir.isDirectory()) {
            DamonFile[] files = rootDir.listFiles(false);
            if (files == null) {
                LogUtil.logError(TAG, "sstatesHasFile: filelist is null");
            } else {
                for (int i = 0; i < files.length; i++) {
                    DamonFile file = files[i];

                    if (isSaveStateFileAny(file)) {
                        return true;
                    } else if (isMemoryCardFile(file)) {
                        return true;
                    }

                }
            }
        }
        LogUtil.logError(TAG, "sstatesHasFile " + (System.currentTimeMillis() - t));

        return false;
    }


    /**
     * True when any of the four sstates files exists with an accepted exact byte length: the
     * MemoryCard_0N.dat files accept either of two lengths, the Mcd00N.ps2 files only 8650752.
     */
    public static boolean hasConvertibleMemoryCard() {
        DamonFile mcFile1 = new DamonFile(MyApp.getSstatesDir() + MyApp.pathSeparator + "MemoryCard_01.dat");
        DamonFile mcFile2 = new DamonFile(MyApp.getSstatesDir() + MyApp.pathSeparator + "MemoryCard_02.dat");

        DamonFile mcdFile1 = new DamonFile(MyApp.getSstatesDir() + MyApp.pathSeparator + "Mcd001.ps2");
        DamonFile mcdFile2 = new DamonFile(MyApp.getSstatesDir() + MyApp.pathSeparator + "Mcd002.ps2");

        return (mcFile1.exists() && (mcFile1.length() == 9437184 || mcFile1.length() == 8650752))
                || (mcFile2.exists() && (mcFile2.length() == 9437184 || mcFile2.length() == 8650752))
                || (mcdFile1.exists() && mcdFile1.length() == 8650752)
                || (mcdFile2.exists() && mcdFile2.length() == 8650752);
    }

    /**
     * Exact, case-sensitive match, so "mcd001.ps2" or a renamed "MemoryCard_01.dat.fromMcd001" do
     * not count.
     */
    public static boolean isMemoryCardName(String fileName) {
        return fileName.equals("MemoryCard_01.dat")
                || fileName.equals("MemoryCard_02.dat")
                || fileName.equals("Mcd001.ps2")
                || fileName.equals("Mcd002.ps2");
    }

    /**
     * Directories and missing paths are rejected before the name is checked.
     */
    public static boolean isMemoryCardFile(DamonFile file) {
        if (file.exists() && file.isFile()) {
            String fileName = file.getName();

            return isMemoryCardName(fileName);
        }

        return false;
    }

    /**
     * Requires four dot-separated parts of lengths 10, 8, 2 and 3 with extension "zip"; for
     * example "AAAAAAAAAA.BBBBBBBB.CC.zip" has 10+1+8+1+2+1+3 = 26 characters and passes, while an
     * extra dot anywhere fails.
     */
    public static boolean isSaveStateArchiveName(String fileName) {
        String fileExtension = AppUtils2.getFileExtension(fileName);
        String[] titles = fileName.split("\\.");

        if (fileName.length() == 26
                && fileExtension.equals("zip")
                && titles.length == 4
                && titles[0].length() == 10
                && titles[1].length() == 8
                && titles[2].length() == 2
                && titles[3].length() == 3) {
            return true;
        }

        return false;
    }

    public static boolean isLocalSaveStateFile(DamonFile file) {
        if (file.exists() && file.isFile()) {
            String fileName = file.getName();

            return isSaveStateArchiveName(fileName);
        }

        return false;
    }

    /**
     * For content URIs only the name is tested, with no existence or file-type check; local files
     * must also exist as regular files.
     */
    public static boolean isSaveStateFileAny(DamonFile file) {
        if (DamonFileFactory.isContentUri(file.path)) {
            return isSaveStateArchiveName(file.getName());
        } else {
            return isLocalSaveStateFile(file);
        }
    }

    /**
     * Both sstates card paths are listed under the heading whether or not they exist, each on its
     * own line with a tree-branch prefix.
     */
    public static String getMemoryCardFoundMessage() {
        String msg = MyApp.getContext().getString(R.string.MemoryCard_Found) + ":\n";

        msg += "├─ " + MyApp.getSstatesDir() + MyApp.pathSeparator + "MemoryCard_01.dat" + "\n";
        msg += "├─ " + MyApp.getSstatesDir() + MyApp.pathSeparator + "MemoryCard_02.dat" + "\n";

        return msg;
    }

    /**
     * The session name fills every placeholder; users with flag D get the "generated by other
     * users" text, others the introduction, and both then get a blank line and the overwrite
     * notice.
     */
    public static String getMemoryCardIntroMessage() {
        String sessionId = MyApp.sessionInfo.getName();

        String msg = "";

        if (UserSession.hasFlagD()) {
            msg += MyApp.getContext().getString(R.string.MemoryCard_GeneratedByOtherUsers, sessionId, sessionId);
            msg += "\n\n";
            msg += MyApp.getContext().getString(R.string.MemoryCard_Overwritten, sessionId);
        } else {
            msg += MyApp.getContext().getString(R.string.MemoryCard_Introduction, sessionId, sessionId, sessionId);
            msg += "\n\n";
            msg += MyApp.getContext().getString(R.string.MemoryCard_Overwritten, sessionId);
        }

        return msg;
    }

    /**
     * Only for users with flag D, each existing sstates card is renamed to a timestamped backup so
     * the card slots become empty.
     */
    public static void onIgnoreClicked() {
        LogUtil.logError(TAG, "onClickIgnoreButton");

        if (UserSession.hasFlagD()) {
            DamonFile mcFile1 = new DamonFile(MyApp.getSstatesDir() + MyApp.pathSeparator + "MemoryCard_01.dat");
            DamonFile mcFile2 = new DamonFile(MyApp.getSstatesDir() + MyApp.pathSeparator + "MemoryCard_02.dat");

            if (mcFile1.exists()) {
                backupFile(mcFile1);
            }

            if (mcFile2.exists()) {
                backupFile(mcFile2);
            }
        }
    }

    /**
     * The backup lives next to the source with ".backup_" and the current time as yyyyMMdd_HHmmss
     * in US locale appended; an empty parent is only logged, and rename errors are printed and
     * swallowed.
     */
    public static void backupFile(DamonFile src) {
        if (TextUtils.isEmpty(src.getParentPath())) {
            LogUtil.logInfo(TAG, "src.getParent() is Empty!" + src.file);
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        DamonFile dst = new DamonFile(src.getParentPath() + MyApp.pathSeparator + src.getName() + ".backup_" + timeStamp);
        try {
            if (DamonFileFactory.isContentUri(dst.path)) {
                ((MyApp) MyApp.getContext()).getDamonFileFactory().contentUriRenameFileTo(src.path, dst.path);
            } else {
                AppUtils2.renameFile(src.file, dst.file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Either card alone is enough to show the dialog; the second card is not checked once the
     * first returns true.
     */
    public static boolean shouldShowDialogForMemoryCards(Context context) {
        String path1 = MyApp.getSstatesDir() + MyApp.pathSeparator + "MemoryCard_01.dat";
        String path2 = MyApp.getSstatesDir() + MyApp.pathSeparator + "MemoryCard_02.dat";
        return shouldShowDialogForMemoryCard(context, path1) || shouldShowDialogForMemoryCard(context, path2);
    }

    // return true to show dialog, false otherwise.
    public static boolean shouldShowDialogForMemoryCard(Context context, String path) {
        // Missing cards, licensed or paid users, an unreadable card, or card metadata with an
        // empty flavor name or an mfmd5Default of -1 all return false; only cards failing the
        // ownership checks below return true.
        LogUtil.logError(TAG, "shouldShowDialogForMemoryCard: path=" + path);

        if (!new DamonFile(path).exists()) { // memory card is not exist
            LogUtil.logError(TAG, "shouldShowDialogForMemoryCard: file not exist, return false");
            return false;
        }

        if (!UserSession.isLicenseOk() && !UserSession.isPaid()) {
            int ret = EmuJni.d0(path);

            if (ret == 0) { // read meta failed
                LogUtil.logError(TAG, "shouldShowDialogForMemoryCard: read meta failed, return false");
                return false;
            }

            String mFlavorName = EmuJni.d1();
            String mPriviledgeLevel = EmuJni.d2();
            String mDeviceID = EmuJni.d3();
            int mUserID = EmuJni.d4();
            int mfmd5Default = EmuJni.d5();

            String deviceID = DeviceInfo.getBuildUuid();
            int userID = UserSession.getId2();

            LogUtil.logError(TAG, "shouldShowDialogForMemoryCard: mcard flavorName=" + mFlavorName);
            LogUtil.logError(TAG, "shouldShowDialogForMemoryCard: mcard privilegeLevel=" + mPriviledgeLevel);
            LogUtil.logError(TAG, "shouldShowDialogForMemoryCard: mcard deviceID=" + mDeviceID);
            LogUtil.logError(TAG, "shouldShowDialogForMemoryCard: mcard userID=" + mUserID);
            LogUtil.logError(TAG, "shouldShowDialogForMemoryCard: mcard md5_isDefault=" + mfmd5Default);
            LogUtil.logError(TAG, "shouldShowDialogForMemoryCard: deviceID=" + deviceID);
            LogUtil.logError(TAG, "shouldShowDialogForMemoryCard: userID=" + userID);

            // Incomplete metadata is treated as no reason to show the dialog.
            if (mFlavorName.isEmpty() || mfmd5Default == -1) {
                LogUtil.logError(TAG, "shouldShowDialogForMemoryCard: meta has error, return false");
                return false;
            }

            // Example: userID=-1, mDeviceID equal to the build uuid, a flavor other than "pro" and
            // mfmd5Default=0 pass and return false; the same card with flavor "pro" returns true
            // unless mfmd5Default is 1.
            if (UserSession.hasFlagD()) { // enhance user
                if (mfmd5Default == 1
                        || (!mFlavorName.equals("pro")
                        && ((userID == -1
                        && deviceID.equals(mDeviceID))
                        || (userID != -1
                        && userID == mUserID)))) {
                    LogUtil.logError(TAG, "shouldShowDialogForMemoryCard: enhance user, pass");
                    return false;
                } else {
                    LogUtil.logError(TAG, "shouldShowDialogForMemoryCard: enhance user, not pass");

                    Ps2Tracker.saveKeyValue(context, "DataFormat", "AccessSdMemroyCard_notAllow_EnhanceUser");

                    return true;
                }
            } else { // normal user
                // Users without flag D pass only when mfmd5Default is 1; device and user ids are
                // not consulted.
                if (mfmd5Default == 1) {
                    LogUtil.logError(TAG, "shouldShowDialogForMemoryCard: other user, pass");
                    return false;
                } else {
                    Ps2Tracker.saveKeyValue(context, "DataFormat", "AccessSdMemroyCard_notAllow_OtherUser");

                    LogUtil.logError(TAG, "shouldShowDialogForMemoryCard: other user, not pass");
                    return true;
                }
            }
        } else { // pro user
            LogUtil.logError(TAG, "shouldShowDialogForMemoryCard: pro user, pass");
            return false;
        }
    }

}
