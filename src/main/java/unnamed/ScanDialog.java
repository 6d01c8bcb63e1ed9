/*
 * Runs one folder walk on a "GameScan" worker thread and shows its progress in the dialog, while
 * the listener receives every find and the final lists. The worker and the main thread share the
 * volatile scanning, cancelled and count fields; every view change is posted through mainHandler,
 * so scan methods may be called off the main thread. Set the listener and scan path before
 * startScan, since runScan reads them on the worker. updateProgress and showScanResult are left
 * for the caller to invoke after onScanFinished.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The automatic scan of GameScanFragmentActivity. It walks the chosen folder and the usual
 * download/game folders (BiosCatalog.collectScanDirs) on a worker thread: files matching a known
 * BIOS (BiosCatalog.buildRomScanConfig, by size and md5) are BIOS entries, files the game filter
 * accepts (MyApp.romFileFilter: extension, size and a readable serial) are games. The listener
 * gets each find, then the lists (BIOS entries, game paths, total game size) on the worker
 * thread. Afterwards the dialog shows the counts with its two buttons: retry (close) and view
 * result.
 */
public class ScanDialog extends Dialog {
    /**
     * Folder levels walked below each scan folder.
     */
    public static final int MAX_DEPTH = 4;

    public Activity activity;
    public ScanDialogListener listener;
    public int scanType;
    public String scanPath;
    /**
     * Keeps startScan from launching a second walk; runScan clears it when the walk ends, whether
     * it finished or was cancelled.
     */
    public volatile boolean scanning;
    /**
     * Set by dismiss or by cancelling the dialog; runScan checks it before each scan folder and
     * scanFile checks it on every call, so a walk stops at the next file or folder it reaches.
     */
    public volatile boolean cancelled;
    /**
     * Incremented only on the scan thread and read by runnables posted to the main thread;
     * volatile lets those runnables see the latest value.
     */
    public volatile int biosCount;
    public volatile int romCount;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TextView titleView;
    public TextView pathView;
    public TextView countView;
    public ProgressBar progressBar;
    public View retryButton;
    public View viewResultButton;

    public ScanDialog(Activity activity) {
        super(activity, R.style.UpdateDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_scan);
        setCanceledOnTouchOutside(false);
        titleView = findViewById(R.id.dialog_scan_title);
        pathView = findViewById(R.id.dialog_scan_path);
        countView = findViewById(R.id.dialog_scan_count);
        progressBar = findViewById(R.id.dialog_scan_progressbar);
        retryButton = findViewById(R.id.dialog_scan_retry);
        viewResultButton = findViewById(R.id.dialog_scan_view_result);
        retryButton.setOnClickListener(this::onRetryClick);
        viewResultButton.setOnClickListener(this::onViewResultClick);
        findViewById(R.id.dialog_scan_close).setOnClickListener(v -> dismiss());
        titleView.setText(R.string.start_auto_scan);
        // Both result buttons stay hidden until showScanResult makes them visible.
        retryButton.setVisibility(View.GONE);
        viewResultButton.setVisibility(View.GONE);
        // Closing the dialog stops a running scan.
        setOnCancelListener(d -> cancelled = true);
    }

    public void setListener(ScanDialogListener listener) {
        this.listener = listener;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public void setScanPath(String scanPath) {
        this.scanPath = scanPath;
    }

    @Override
    public void dismiss() {
        // Setting the flag before closing lets a running worker stop early instead of walking on
        // behind a closed dialog.
        cancelled = true;
        super.dismiss();
    }

    public final void onRetryClick(View view) {
        if (listener != null) {
            listener.onScanDialogRetry();
        }
    }

    public final void onViewResultClick(View view) {
        if (listener != null) {
            listener.onViewResult();
        }
    }

    /**
     * The chosen folder first, then the usual folders, each once.
     */
    public final List<String> buildScanDirs() {
        Set<String> dirs = new HashSet<>();
        List<String> result = new ArrayList<>();
        // An empty path or "HOME" adds no chosen folder, leaving just the usual folders.
        if (!TextUtils.isEmpty(scanPath) && !"HOME".equals(scanPath)) {
            dirs.add(scanPath);
            result.add(scanPath);
        }
        for (Object dir : BiosCatalog.collectScanDirs()) {
            String path = (String) dir;
            // Set.add returns false for a path already added, so if the chosen folder is also a
            // usual folder, it is listed only once, in first place.
            if (!TextUtils.isEmpty(path) && dirs.add(path)) {
                result.add(path);
            }
        }
        return result;
    }

    public void startScan() {
        // A call made while a walk is running is ignored, and so is a double tap.
        if (scanning) {
            return;
        }
        scanning = true;
        cancelled = false;
        biosCount = 0;
        romCount = 0;
        progressBar.setIndeterminate(true);
        new Thread(this::runScan, "GameScan").start();
    }

    public final void runScan() {
        List<BiosEntity> bios = new ArrayList<>();
        List<String> roms = new ArrayList<>();
        // A one-element array lets every recursive scanFile call add to the same total, which
        // runScan then reads.
        long[] totalSize = new long[1];
        FileScanFilter biosFilter = BiosCatalog.buildRomScanConfig();
        // Shared across all scan folders, so a folder nested inside another scan folder is walked
        // once and its files are counted once.
        Set<String> seen = new HashSet<>();
        for (String dir : buildScanDirs()) {
            if (cancelled) {
                break;
            }
            scanFile(new DamonFile(dir), 0, biosFilter, bios, roms, totalSize, seen);
        }
        // Cleared before the listener runs, so the listener may start a new scan; onScanFinished
        // runs on this worker thread and must post any UI work.
        scanning = false;
        if (listener != null) {
            listener.onScanFinished(bios, roms, totalSize[0]);
        }
    }

    public final void scanFile(DamonFile file, int depth, FileScanFilter biosFilter, List<BiosEntity> bios,
                               List<String> roms, long[] totalSize, Set<String> seen) {
        // A path already in seen is skipped, which also stops a folder reached twice from being
        // listed again.
        if (cancelled || file.getPath() == null || !seen.add(file.getPath())) {
            return;
        }
        if (file.isDirectory()) {
            // Roots have depth 0; a folder at depth 4 is still listed, and its children at depth 5
            // are checked if they are files, but folders at depth 5 are not entered.
            if (depth > MAX_DEPTH) {
                return;
            }
            postPath(file.getPath());
            DamonFile[] children = file.listFiles(false);
            // A folder that cannot be listed is passed over without error.
            if (children == null) {
                return;
            }
            for (DamonFile child : children) {
                // Names beginning with "." are hidden entries and are never walked or matched.
                if (child != null && !child.getName().startsWith(".")) {
                    scanFile(child, depth + 1, biosFilter, bios, roms, totalSize, seen);
                }
            }
            return;
        }
        if (!file.isFile()) {
            return;
        }
        // The BIOS match is tried first, and the early return keeps a matching file out of the
        // game list.
        BiosEntity known = biosFilter.findMatch(file);
        if (known != null) {
            // A new entity takes the catalog entry's codes and hashes plus this file's path, so
            // the shared catalog entry from the filter is never changed.
            BiosEntity entity = new BiosEntity();
            entity.setBiosCode(known.getBiosCode());
            entity.setBiosRegion(known.getBiosRegion());
            entity.setFileMD5(known.getFileMD5());
            entity.setFileSHA1(known.getFileSHA1());
            entity.setFilePath(file.getPath());
            entity.setCreateDate(new Date());
            bios.add(entity);
            biosCount++;
            if (listener != null) {
                listener.onEntityFound(entity);
            }
            postCounts();
            return;
        }
        // When no game filter is set, no games are found and only BIOS files are collected.
        if (MyApp.romFileFilter != null && MyApp.romFileFilter.accepts(file)) {
            roms.add(file.getPath());
            totalSize[0] += file.length();
            romCount++;
            if (listener != null) {
                listener.onRomFound(new RomEntity(file.getPath(), file.length()));
            }
            postCounts();
        }
    }

    public final void postPath(String path) {
        mainHandler.post(() -> pathView.setText(DamonFileFactory.toDisplayPath(path)));
    }

    public final void postCounts() {
        // The counts are copied first so the posted text shows the values at the time of posting,
        // even if the worker finds more before the runnable runs.
        int b = biosCount;
        int r = romCount;
        mainHandler.post(() -> countView.setText("BIOS: " + b + "    ROM: " + r));
    }

    /**
     * Progress of adding the found games to the library (from any thread).
     */
    public void updateProgress(int current, int total) {
        mainHandler.post(() -> {
            progressBar.setIndeterminate(false);
            progressBar.setMax(total);
            progressBar.setProgress(current);
            // The ROM part shows current/total, e.g. "ROM: 3/10", in place of the scan count.
            countView.setText("BIOS: " + biosCount + "    ROM: " + current + "/" + total);
        });
    }

    /**
     * The end of the scan: the counts, or "no new game" when nothing was found, and the buttons.
     */
    public void showScanResult() {
        mainHandler.post(() -> {
            progressBar.setIndeterminate(false);
            progressBar.setMax(1);
            progressBar.setProgress(1);
            // The "no new game" text appears only when both counts are zero; otherwise the path
            // line is cleared.
            if (biosCount == 0 && romCount == 0) {
                pathView.setText(R.string.not_found_new_game);
            } else {
                pathView.setText("");
            }
            countView.setText("BIOS: " + biosCount + "    ROM: " + romCount);
            retryButton.setVisibility(View.VISIBLE);
            viewResultButton.setVisibility(View.VISIBLE);
        });
    }

    public interface ScanDialogListener {
        /**
         * bios holds BiosEntity, roms the game paths; called on the scan thread.
         */
        void onScanFinished(List bios, List roms, long totalSize);

        void onScanDialogRetry();

        void onEntityFound(BiosEntity entity);

        void onRomFound(RomEntity rom);

        void onViewResult();
    }
}
