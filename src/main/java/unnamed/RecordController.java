/*
 * Records captured frames into numbered MP4 segments through MediaEncoder and, on stop, merges
 * them into one file with VideoConcatenator. Producers push bitmaps and byte chunks, stamped in
 * microseconds, into two queues that the encoder side polls. Start, pause (resumeRecording),
 * continue (pauseRecording) and stop change the shared recording and paused flags. Each
 * continuation opens a new segment in the segments list. Results reach RecordingCallback on the
 * activity's UI thread, so setActivity and setCallback are expected to be called first, because
 * several paths dereference them without a check.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dalsabex.damonps2.utils.MyApp;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The type Record controller.
 */
public class RecordController {

    public static RecordController instance;

    public MediaEncoder capturer = MediaEncoder.getInstance();
    public RecordingCallback callback;

    /**
     * Volatile because the continuation thread polls it in its wait loop while other threads
     * change it.
     */
    public static volatile boolean recording;
    public static boolean enabled = true;

    /**
     * Set by resumeRecording or pauseAndNotify, and cleared by pauseRecording or stopRecording.
     */
    public boolean paused = false;
    public WeakReference activityRef;
    /**
     * Index of the current segment, used in its file name: 0 at start, plus one for each
     * continuation.
     */
    public int frameIndex = 0;
    /**
     * Every VideoItem that newSegment creates in a session, including the merged "final" item that
     * stopRecording adds.
     */
    public List segments = new ArrayList<>();
    public String fileNamePrefix;
    public String fileTimestamp;
    /**
     * Maps a wall-clock second (boxed Long) to the first fps value parsed during that second.
     */
    public Map fpsByTime = new HashMap<>();
    public long startNanos;

    public static boolean debugLogging;
    public LinkedBlockingQueue bitmapQueue = new LinkedBlockingQueue<>();
    public LinkedBlockingQueue byteQueue = new LinkedBlockingQueue<>();


    public static boolean recordStarted = false;

    /**
     * Parses the fps value from the second "|"-separated field of a line ("name: value").
     *
     * @param line the line
     * @return the rounded fps, or -1 if it cannot be parsed
     */
    public static int parseFps(String line) {
        int fps = -1;
        try {
            // For "frame 10 | fps: 59.6", the second field is " fps: 59.6", the text after ':'
            // trims to 59.6, and that rounds to 60. A missing field or a null line throws, and the
            // catch returns -1.
            String fpsPart = line.split("\\|")[1];
            fps = Math.round(Float.valueOf(fpsPart.split(":")[1].trim()));
            return fps;
        } catch (Exception e) {
            e.printStackTrace();
            return fps;
        }
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static RecordController getInstance() {
        // Creation happens under the class lock, so concurrent first calls share one object.
        synchronized (RecordController.class) {
            if (instance == null) {
                instance = new RecordController();
            }
        }
        return instance;
    }

    /**
     * Build output path string.
     *
     * @param fileExtension the file extension
     * @param filePrefix    the file prefix
     * @return the string
     */
    public static String buildOutputPath(String fileExtension, String filePrefix) {
        String dirPath = MyApp.getRecordDir();
        File dir = new File(dirPath);
        if (!dir.exists()) dir.mkdirs();
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        String pathFormat = "%1s/%2s_%3s_%4s";
        // %1s and the other width-one specifiers do not shorten longer strings. Prefix "My Game"
        // with extension "mp4" gives "<dir>/MyGame_<timestamp>_mp4". Spaces are stripped only from
        // the prefix.
        return String.format(pathFormat, dirPath, filePrefix.replaceAll(" ", ""), timestamp, fileExtension);
    }

    public final VideoItem newSegment(int index) {
        File dir = new File(MyApp.getRecordDir());
        if (!dir.exists()) {

            dir.mkdirs();
        }
        String pathFormat = "%1s_%2s_%3s.mp4";
        // Prefix "My Game" with index 2 gives "MyGame_<fileTimestamp>_2.mp4". A negative index
        // gives "..._final.mp4", the name of the merge target.
        String fileName = String
                .format(pathFormat, this.fileNamePrefix, this.fileTimestamp, index < 0 ? "final" : index)
                .replaceAll(" ", "");
        File file = new File(MyApp.getRecordDir(), fileName);
        // An existing file is replaced by an empty one. An IOException is only printed, and the
        // item is still created and listed.
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        VideoItem video = new VideoItem(fileNamePrefix, file.getAbsolutePath(), 0);
        // Listing here is how stopRecording later finds every segment to merge and delete.
        this.segments.add(video);
        return video;
    }

    /**
     * Sets activity.
     *
     * @param activity the activity
     * @return the controller instance
     */
    public RecordController setActivity(Activity activity) {
        activityRef = new WeakReference(activity);
        // Returns the static instance rather than this, for chaining on the singleton.
        return instance;
    }

    /**
     * Sets file name prefix.
     *
     * @param fileNamePrefix the file name prefix
     * @return the controller instance
     */
    public RecordController setFileNamePrefix(String fileNamePrefix) {
        this.fileNamePrefix = fileNamePrefix;
        return instance;
    }

    /**
     * Poll bitmap timed bitmap.
     *
     * @return the timed bitmap
     * @throws InterruptedException the interrupted exception
     */
    public TimedBitmap pollBitmap() throws InterruptedException {
        // Waits at most 40 microseconds and returns null when nothing arrives.
        return (TimedBitmap) bitmapQueue.poll(40, TimeUnit.MICROSECONDS);
    }

    /**
     * Is paused boolean.
     *
     * @return the boolean
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * Sets callback.
     *
     * @param callback the callback
     * @return the controller instance
     */
    public RecordController setCallback(final RecordingCallback callback) {
        // Assigned before the check, so a null argument is stored and then rejected.
        this.callback = callback;
        if (callback == null) {
            throw new IllegalStateException("callback must init");

        }
        return instance;
    }

    public final VideoItem attachFpsLog(VideoItem video) {
        if (fpsByTime.size() > 0) {
            String logs = "";
            Set keys = fpsByTime.keySet();
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                // Values for seconds 5 and 6 of 30 and 29 give "30,29," before the trailing comma
                // is cut. The order follows HashMap iteration, not time.
                logs += fpsByTime.get(it.next()) + ",";
            }
            video.setFpsLog(logs.substring(0, logs.length() - 1));
        }
        // Cleared even when nothing was attached, so the next session starts empty.
        fpsByTime.clear();
        return video;
    }

    /**
     * Poll byte chunk.
     *
     * @return the byte chunk
     * @throws InterruptedException the interrupted exception
     */
    public ByteChunk pollByteChunk() throws InterruptedException {
        return (ByteChunk) byteQueue.poll(40, TimeUnit.MICROSECONDS);
    }

    /**
     * Update paused.
     *
     * @param paused the paused
     */
    public void updatePaused(boolean paused) {
        // true pauses through resumeRecording; false continues through pauseRecording.
        if (paused) {
            resumeRecording();
        } else {
            pauseRecording();
        }

    }

    /**
     * Continues a paused recording on a new segment once more than two frames are queued.
     */
    public void pauseRecording() {
        // Acts only on a paused session.
        if (!paused) return;
        paused = false;
        Thread bitmapConsumer = new Thread() {

            public final void notifyStarted() {
                callback.onStarted();
            }

            @Override
            public void run() {
                super.run();
                // Also ends without work if another thread sets recording first.
                while (!recording) {
                    LogUtil.logDebug("startScreenShot", "onResume:" + paused + " Thread size:" + getBitmapQueueSize());
                    // Waits until more than two frames are queued, checking every 40 ms (1000 /
                    // 25).
                    if (getBitmapQueueSize() > 2) {
                        recording = true;

                        LogUtil.logDebug("startScreenShot", "onResume size:" + getBitmapQueueSize() + " PAUSE_TIME:0");
                        // Each continuation writes to a new file, index 1, 2, and so on, instead
                        // of reopening the previous segment.
                        frameIndex += 1;

                        try {
                            capturer.setSession(newSegment(frameIndex)).prepareEncoders(800, 600);
                            capturer.start2();
                            if (activityRef != null && activityRef.get() != null && callback != null) {
                                ((Activity) activityRef.get()).runOnUiThread(this::notifyStarted);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Encoder setup failure puts the controller back into the paused state
                            // and reports the first segment with state -1.
                            pauseAndNotify();

                        }
                        break;
                    } else {
                        try {
                            Thread.sleep(1000 / 25);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        bitmapConsumer.start();
    }

    /**
     * Pauses an active recording and notifies the callback.
     */
    public void resumeRecording() {
        // Only an active, unpaused session can be paused; repeated calls do nothing.
        if (!recording || paused) return;
        startNanos = System.nanoTime();
        paused = true;
        recording = false;
        // Called on the caller's thread, not posted to the UI thread like the other callbacks.
        if (callback != null)
            callback.onPaused();
    }

    /**
     * Record fps.
     *
     * @param line the line
     */
    public void recordFps(String line) {
        // fps samples are kept only while frames are being recorded.
        if (!recording || TextUtils.isEmpty(line))
            return;
        int fps = parseFps(line);
        if (fps == -1) return;
        // For example, 5250 ms gives second 5. Later samples in the same second are ignored.
        long second = System.currentTimeMillis() / 1000;
        if (!fpsByTime.containsKey(second)) {
            LogUtil.logWarning("record_parse_fps", second + "\t" + fps);
            fpsByTime.put(second, fps);
        }
    }

    /**
     * Gets byte queue size.
     *
     * @return the byte queue size
     */
    public int getByteQueueSize() {
        return byteQueue.size();
    }

    /**
     * Start recording.
     */
    public void startRecording() {
        if (recording)
            return;
        // Starting needs more than two queued frames; otherwise the call returns and can be
        // retried.
        if (getBitmapQueueSize() <= 2)
            return;
        recording = true;
        recordStarted = true;
        // Clears segments and both queues after the size check, so the frames that allowed the
        // start are discarded.
        this.segments.clear();
        this.bitmapQueue.clear();
        this.byteQueue.clear();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // One timestamp is shared by every segment file of this session.
        this.fileTimestamp = fmt.format(new Date());
        LogUtil.logDebug("startScreenShot", "startRecord size:" + getBitmapQueueSize());
        this.frameIndex = 0;
        try {
            capturer.setSession(newSegment(frameIndex)).prepareEncoders(800, 600);
            capturer.start2();
            // On success, notifyStopped is posted to the UI thread.
            if (activityRef != null && activityRef.get() != null && callback != null) {
                ((Activity) activityRef.get()).runOnUiThread(this::notifyStopped);
            }
        } catch (Exception e) {
            e.printStackTrace();
            RecordController.this.pauseAndNotify();
        }
    }

    /**
     * Enqueue bitmap.
     *
     * @param bitmap the bitmap
     * @throws InterruptedException the interrupted exception
     */
    public void enqueueBitmap(Bitmap bitmap) throws InterruptedException {
        // Timestamps are System.nanoTime in microseconds. The queue is unbounded, so put does not
        // block in practice.
        bitmapQueue.put(new TimedBitmap(bitmap, System.nanoTime() / 1000L));
    }

    /**
     * Enqueue byte.
     *
     * @param data   the data
     * @param length the length
     * @throws InterruptedException the interrupted exception
     */
    public void enqueueBytes(byte[] data, int length) throws InterruptedException {
        byteQueue.put(new ByteChunk(data, System.nanoTime() / 1000L, length));
    }

    /**
     * Gets bitmap queue size.
     *
     * @return the bitmap queue size
     */
    public int getBitmapQueueSize() {
        return bitmapQueue.size();
    }

    /**
     * Stop recording.
     */
    public void stopRecording() {
        // Stopping acts on either a running or a paused session.
        if (!recording && !paused)
            return;
        recording = false;
        paused = false;

        Thread saver = new Thread() {
            public final void notifyEmpty() {
                callback.onSegmentReady(-1, null);
            }

            public final void notifySingle(File file, VideoItem newlyAddedConcat) {
                // State 0 for a non-empty file; -1 when the file has zero length.
                callback.onSegmentReady(file.length() == 0 ? -1 : 0, newlyAddedConcat);
            }

            public final void notifyConcatenated(File file, VideoItem newlyAddedConcat) {
                callback.onSegmentReady(file.length() == 0 ? -1 : 0, newlyAddedConcat);
            }

            @Override
            public void run() {
                super.run();
                try {
                    // Gives the encoder 800 ms before the segment files are read.
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // With no segments, a null item is reported.
                if (segments.size() == 0) {
                    ((Activity) activityRef.get()).runOnUiThread(this::notifyEmpty);
                } else if (segments.size() == 1) {
                    // A single segment is reported as-is without merging; state is -1 if its file
                    // is empty.
                    File file = new File(((VideoItem) segments.get(0)).path);
                    final VideoItem oldConcat = ((VideoItem) segments.get(0));
                    VideoItem newlyAddedConcat = RecordController.this.attachFpsLog(oldConcat);
                    ((Activity) activityRef.get()).runOnUiThread(() -> notifySingle(file, newlyAddedConcat));
                } else {

                    // Creates the empty "final" target. newSegment also adds it to segments, but
                    // the length check below skips it.
                    VideoItem oldConcat = RecordController.this.newSegment(-1);
                    VideoItem newlyAddedConcat = RecordController.this.attachFpsLog(oldConcat);
                    String concatFilePath = newlyAddedConcat.path;
                    List pathsToConcat = new ArrayList<>();
                    Iterator segIt = segments.iterator();
                    while (segIt.hasNext()) {
                        VideoItem segment = (VideoItem) segIt.next();

                        File file = new File(segment.path);
                        if (file.exists() && file.length() > 0) {
                            pathsToConcat.add(segment.path);
                            // attachFpsLog returns the same object, so the summed durations end up
                            // on the reported item.
                            oldConcat.duration += segment.duration;
                        }
                    }

                    VideoConcatenator concatenator = new VideoConcatenator(
                            pathsToConcat,
                            concatFilePath
                    );
                    boolean isSuccess = concatenator.concatenate();
                    // On success the result is reported and segment files are deleted; on failure
                    // the segments are kept and an empty result is reported.
                    if (isSuccess) {
                        File file = new File(concatFilePath);
                        if (activityRef != null && activityRef.get() != null && callback != null) {
                            ((Activity) activityRef.get()).runOnUiThread(() -> notifyConcatenated(file, newlyAddedConcat));
                        }
                    } else if (activityRef != null && activityRef.get() != null && callback != null) {
                        ((Activity) activityRef.get()).runOnUiThread(this::notifyEmpty);
                    }
                    // Remove the per-segment files, keeping only the concatenated result
                    segIt = segments.iterator();
                    while (isSuccess && segIt.hasNext()) {
                        VideoItem segment = (VideoItem) segIt.next();

                        // Keeps the merged file, which is also in segments.
                        if (!segment.path.contains("final.mp4")) {
                            File file = new File(segment.path);
                            file.delete();
                        }
                    }
                }
                // Runs after every branch, so the encoder is reset for the next session.
                RecordController.this.capturer.resetCodecs();
            }
        };
        saver.start();
    }

    public final void pauseAndNotify() {
        RecordController.this.paused = true;
        recording = false;
        // Reports the first segment, or null if there is none, with state -1.
        VideoItem video = segments.isEmpty() ? null : (VideoItem) segments.get(0);
        ((Activity) activityRef.get()).runOnUiThread(() -> RecordController.this.notifySegmentSaved(video));
    }

    public final void notifySegmentSaved(VideoItem video) {
        callback.onSegmentReady(-1, video);
    }

    public final void notifyStopped() {
        callback.onStopped();
    }

    /**
     * The interface Recording callback.
     */
    public interface RecordingCallback {
        /**
         * On started.
         */
        void onStarted();

        /**
         * On stopped.
         */
        void onStopped();

        /**
         * On segment ready.
         *
         * @param videoState the video state
         * @param video      the video
         */
        void onSegmentReady(int videoState, VideoItem video);


        /**
         * On paused.
         */
        void onPaused();
    }

}
