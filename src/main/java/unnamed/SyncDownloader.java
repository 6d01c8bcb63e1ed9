/*
 * Queued downloads pass from start, which marks the resId in queued and hands run to a
 * single-thread executor, to run, which saves the record, announces it and calls download in a
 * retry loop, and then to finish, which stores the end state and reports it. Pausing works through
 * the shared stopped set: pause adds the resId, and run and download check it before they begin
 * and after each block is written. The current field and MyApp.downloadStatus.downloading track
 * which record the executor thread is working on. Every listener call is posted to the main
 * thread, either through dispatch or through run's own post.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dalsabex.damonps2.clouddisk.download.SyncGameDownloadService;
import com.dalsabex.damonps2.model.DownloadDatabase;
import com.dalsabex.damonps2.utils.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads games one at a time from GameRecord.getUrl() into filePath + ".tmp" (with filePath +
 * ".idx" naming the URL and full size, so a paused download resumes with a Range request), then
 * renames it to filePath. Each record's end state is stored in DownloadDatabase; listeners hear
 * about progress on the main thread. Made at app start (MyApp), where it only keeps the context.
 */
public class SyncDownloader {
    /**
     * Values written to GameRecord.state: 1 when the file is complete, 3 when paused or given up,
     * and 5 while queued or running.
     */
    private static final String TAG = "SyncDownloader";
    private static final int STATE_FINISHED = 1;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_DOWNLOADING = 5;

    /**
     * The one instance, made by the first getInstance call.
     */
    private static SyncDownloader instance;

    /**
     * The application context when there is one, so the long-lived instance does not hold on to an
     * activity.
     */
    public final Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A copy-on-write list lets the main thread iterate in dispatch while other threads add or
     * remove listeners.
     */
    public final List<SyncDownloadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * start reads showNotification once per start, and run reads autoResume at each failed try, so
     * a new options object affects only later checks.
     */
    public DownloadOptions options = new DownloadOptions();
    /**
     * The record that download is working on, written by the executor thread and read by
     * bindService's connection; null when none is running.
     */
    public GameRecord current;

    /**
     * Holds a resId from start until run's finally block, so a second start of the same record
     * while it is queued or running does nothing.
     */
    private final Set<String> queued = ConcurrentHashMap.newKeySet();
    /**
     * ResIds asked to pause; an entry is cleared when start is called again or when run ends.
     */
    private final Set<String> stopped = ConcurrentHashMap.newKeySet();
    /**
     * Made on the first start; its single thread runs downloads one after another in the order
     * they were started.
     */
    private ExecutorService executor;
    /**
     * Set before binding and cleared on disconnect, so bindService binds only once per connection.
     */
    private boolean serviceBound;

    private SyncDownloader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so that racing first calls still make one instance; the context passed in later
     * calls is ignored.
     */
    public static synchronized SyncDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new SyncDownloader(context);
        }
        return instance;
    }

    public void setOptions(DownloadOptions options) {
        this.options = options;
    }

    public void addListener(SyncDownloadListener listener) {
        // Duplicate listeners are skipped, so no listener hears the same event twice.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(SyncDownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * state as GameRecord.state: 3 pauses the record's download, 4 and 5 start it.
     */
    public void setState(GameRecord record, int state) {
        // Every value other than 3 starts the download, not only 4 and 5.
        if (state == STATE_PAUSED) {
            pause(record);
        } else {
            start(record);
        }
    }

    public synchronized void start(final GameRecord record) {
        // Clearing stopped before the queued check means a start sent after pause, while the
        // download still runs, cancels the pause: the resId leaves stopped, add returns false, and
        // the running loop goes on.
        stopped.remove(record.resId);
        if (!queued.add(record.resId)) return;
        // The record is marked downloading before it waits in the executor queue.
        record.state = STATE_DOWNLOADING;
        record.pausing = false;
        if (options.showNotification) bindService();
        if (executor == null) executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> run(record));
    }

    /**
     * The running download stops at its next block; one that is not running is stored as paused at
     * once.
     */
    public synchronized void pause(GameRecord record) {
        // A queued or running record is only marked here; PAUSING is sent now, and its PAUSED
        // report comes later from run's finish.
        if (queued.contains(record.resId)) {
            stopped.add(record.resId);
            dispatch(record.resId, DownloadState.PAUSING, record.percent, "");
        } else {
            finish(record, STATE_PAUSED, DownloadState.PAUSED);
        }
    }

    public final void run(GameRecord record) {
        try {
            // A record paused while it waited in the queue is stored as paused without opening a
            // connection.
            if (stopped.contains(record.resId)) {
                finish(record, STATE_PAUSED, DownloadState.PAUSED);
                return;
            }
            current = record;
            MyApp.downloadStatus.downloading = true;
            if (record.filePath == null || record.filePath.isEmpty()) record.initFilePath();
            // Saved with state 5 before any network work, so the database shows it as downloading.
            DownloadDatabase.getInstance(context).save(record);
            mainHandler.post(() -> {
                for (SyncDownloadListener l : listeners) {
                    try {
                        l.startDownload(record.resId, record.name);
                    } catch (RuntimeException e) {
                        LogUtil.e(TAG, "listener " + l + ": " + e);
                    }
                }
            });
            // With autoResume on, failures one to three each wait 2 s and try again; the fourth
            // failure makes attempts 4 and ends as paused, so at most four tries are made.
            int attempts = 0;
            while (true) {
                try {
                    if (download(record)) {
                        finish(record, STATE_FINISHED, DownloadState.COMPLETED);
                    } else {
                        finish(record, STATE_PAUSED, DownloadState.PAUSED);
                    }
                    return;
                } catch (IOException e) {
                    LogUtil.e(TAG, "download " + record.resId + ": " + e);
                    // Each failed try is reported as NETWORK_ERROR, even when a retry follows.
                    dispatch(record.resId, DownloadState.NETWORK_ERROR, record.percent, "");
                    if (!options.autoResume || ++attempts > 3 || stopped.contains(record.resId)) {
                        finish(record, STATE_PAUSED, DownloadState.PAUSED);
                        return;
                    }
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException ie) {
                        // An interrupt during the wait ends the download as paused instead of
                        // retrying.
                        finish(record, STATE_PAUSED, DownloadState.PAUSED);
                        return;
                    }
                }
            }
        } finally {
            // Runs on every exit, so the record can be started again and an old pause request does
            // not stop its next run.
            queued.remove(record.resId);
            stopped.remove(record.resId);
        }
    }

    /**
     * True when the whole file is there, false when stopped by pause.
     */
    public final boolean download(GameRecord record) throws IOException {
        File target = new File(record.filePath);
        File tmp = new File(record.filePath + ".tmp");
        File idx = new File(record.filePath + ".idx");
        String url = record.getUrl();
        // Resumes only when both the partial file and the index file exist; the index's content is
        // not read back here, and the offset is the partial file's length.
        long done = tmp.exists() && idx.exists() ? tmp.length() : 0;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        // For example, 400000000 bytes already on disk sends "bytes=400000000-".
        if (done > 0) connection.setRequestProperty("Range", "bytes=" + done + "-");
        try {
            int code = connection.getResponseCode();
            // A 206 answer continues the partial file; a 200 answer carries the whole file, so
            // done drops to 0 and the partial file is rewritten from the start.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append && code != HttpURLConnection.HTTP_OK) {
                // Any other status becomes an IOException, which run treats as a failed try.
                throw new IOException("HTTP " + code + " for " + url);
            }
            if (!append) done = 0;
            long length = connection.getContentLengthLong();
            // Content-Length counts only the bytes sent, so resuming at 400 MB with 600 MB left
            // gives 1000 MB; an unknown length gives -1 and leaves the size unchanged.
            long total = length < 0 ? -1 : done + length;
            if (total > 0) {
                record.size = total;
                record.sizeText = AppUtils2.formatByteSize(total);
            }
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            // The index is written before any data, so a partial file left behind by a crash can
            // still be resumed.
            try (OutputStream idxOut = new FileOutputStream(idx)) {
                idxOut.write((url + "\n" + total + "\n").getBytes(StandardCharsets.UTF_8));
            }

            byte[] buffer = new byte[64 * 1024];
            long lastTime = System.currentTimeMillis();
            long lastDone = done;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(tmp, append)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Checked after each block is written, so every received byte stays in the
                    // partial file for a later resume.
                    if (stopped.contains(record.resId)) {
                        record.percent = percent(done, total);
                        return false;
                    }
                    long now = System.currentTimeMillis();
                    // Reports at most once per 500 ms; for example, 3000000 bytes in 600 ms gives
                    // a speed of 5000000 bytes per second.
                    if (now - lastTime >= 500) {
                        record.percent = percent(done, total);
                        long speed = (done - lastDone) * 1000 / (now - lastTime);
                        dispatch(record.resId, DownloadState.DOWNLOADING, record.percent, String.valueOf(speed));
                        lastTime = now;
                        lastDone = done;
                    }
                }
            }
            // A stream that ends short of a known length counts as a failure, so run's retry
            // resumes from the partial file's length.
            if (total > 0 && done < total) {
                record.percent = percent(done, total);
                throw new IOException("connection closed at " + done + " of " + total);
            }
            record.size = done;
            // Any old target is removed before the rename gives the partial file its name.
            if (target.exists()) target.delete();
            if (!tmp.renameTo(target)) throw new IOException("cannot rename " + tmp);
            // The index is removed last; without an index, a leftover partial file would be
            // overwritten rather than resumed.
            idx.delete();
            record.percent = 100f;
            return true;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * With no known total the percent stays 0; for example, 250 of 1000 bytes gives 25.0.
     */
    private static float percent(long done, long total) {
        return total > 0 ? done * 100f / total : 0f;
    }

    /**
     * Stores the record's end state, then tells the listeners.
     */
    public final void finish(GameRecord record, int recordState, int downloadState) {
        record.state = recordState;
        record.pausing = false;
        // Also stamps queueTime with the time of this end state.
        record.queueTime = new Date();
        DownloadDatabase.getInstance(context).save(record);
        // current is cleared only when it is this record, so pausing a waiting record keeps the
        // downloading flag of the running one.
        if (current == record) current = null;
        if (current == null) MyApp.downloadStatus.downloading = false;
        dispatch(record.resId, downloadState, record.percent, "");
    }

    /**
     * Each call posts one task, so listeners hear the states in the order dispatch was called on
     * any one thread.
     */
    public final void dispatch(final String resId, final int state, final float percent, final String speed) {
        mainHandler.post(() -> {
            // One listener failing (e.g. its notification) does not keep the others from hearing.
            for (SyncDownloadListener l : listeners) {
                try {
                    l.updateDownloadProgress(resId, state, percent, speed);
                } catch (RuntimeException e) {
                    LogUtil.e(TAG, "listener " + l + ": " + e);
                }
            }
        });
    }

    /**
     * The notification service hears about every download once it is bound.
     */
    public final void bindService() {
        if (serviceBound) return;
        serviceBound = true;
        Intent intent = new Intent(context, SyncGameDownloadService.class);
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The service's binder is cast to a listener, so it has to implement
                // SyncDownloadListener or this line throws ClassCastException.
                SyncDownloadListener listener = (SyncDownloadListener) service;
                addListener(listener);
                GameRecord record = current;
                // The start of a download already running was posted before this listener joined,
                // so it is replayed here.
                if (record != null) listener.startDownload(record.resId, record.name);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Lets the next start bind again.
                serviceBound = false;
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
