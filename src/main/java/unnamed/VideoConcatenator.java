/*
 * concatenate opens one extractor per input path in list order, maps its tracks to muxer tracks
 * added only from the first segment, and copies every sample with its time moved by offsetUs. The
 * muxer is started once, after the first segment's tracks are added, and stopped after the last
 * segment. Any exception ends with false, and the muxer is always released.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Joins mp4 segments written by the same encoder settings into one file, without re-encoding:
 * the samples of each segment follow the previous one's end on the time line.
 */
public class VideoConcatenator {
    private static final String TAG = "VideoConcatenator";

    /**
     * A raw list; each element is cast to String when it is read, so any other type throws
     * ClassCastException, which concatenate reports as false.
     */
    public List inputPaths;
    public String outputPath;

    public VideoConcatenator(List inputPaths, String outputPath) {
        this.inputPaths = inputPaths;
        this.outputPath = outputPath;
    }

    /**
     * The tracks of the first segment (one video, one audio at most) decide the output's tracks.
     * Returns false when there is nothing to join or a file can't be read or written.
     */
    public boolean concatenate() {
        if (inputPaths == null || inputPaths.isEmpty()) {
            return false;
        }
        MediaMuxer muxer = null;
        boolean started = false;
        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int videoTrack = -1;
            int audioTrack = -1;
            // For example, if the first segment's last sample is at 4960000 µs, the second
            // segment's samples are shifted by 5000000 µs.
            long offsetUs = 0;
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (Object path : inputPaths) {
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource((String) path);
                    // Maps each track of this segment to a muxer track, or to -1 for tracks that
                    // are skipped.
                    int[] outTrack = new int[extractor.getTrackCount()];
                    for (int i = 0; i < outTrack.length; i++) {
                        MediaFormat format = extractor.getTrackFormat(i);
                        String mime = format.getString(MediaFormat.KEY_MIME);
                        outTrack[i] = -1;
                        if (mime == null) {
                            continue;
                        }
                        if (mime.startsWith("video/")) {
                            // Only the first segment adds tracks, because a started muxer takes no
                            // new ones; later segments reuse the same two, and a second video or
                            // audio track maps onto the first.
                            if (!started && videoTrack < 0) {
                                videoTrack = muxer.addTrack(format);
                            }
                            outTrack[i] = videoTrack;
                        } else if (mime.startsWith("audio/")) {
                            if (!started && audioTrack < 0) {
                                audioTrack = muxer.addTrack(format);
                            }
                            outTrack[i] = audioTrack;
                        }
                        if (outTrack[i] >= 0) {
                            // Only selected tracks yield samples from readSampleData.
                            extractor.selectTrack(i);
                        }
                    }
                    if (!started) {
                        muxer.start();
                        started = true;
                    }
                    long lastUs = 0;
                    while (true) {
                        info.offset = 0;
                        // One buffer is reused for every sample; a negative size means the segment
                        // has no more samples.
                        info.size = extractor.readSampleData(buffer, 0);
                        if (info.size < 0) {
                            break;
                        }
                        int track = outTrack[extractor.getSampleTrackIndex()];
                        info.presentationTimeUs = offsetUs + extractor.getSampleTime();
                        // Only the sync flag is carried over, as a key-frame flag.
                        info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                                ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                        if (track >= 0) {
                            muxer.writeSampleData(track, buffer, info);
                        }
                        // lastUs holds the largest shifted time, which already includes offsetUs,
                        // so the offset keeps growing across segments.
                        lastUs = Math.max(lastUs, info.presentationTimeUs);
                        extractor.advance();
                    }
                    // The next segment starts one frame (40 ms at 25 fps) after this one's last sample.
                    offsetUs = lastUs + 40000L;
                } finally {
                    extractor.release();
                }
            }
            // Not reached when any segment fails; the finally block then releases the muxer
            // without stopping it.
            muxer.stop();
            return true;
        } catch (Exception e) {
            LogUtil.logError(TAG, "concatenate failed: " + e);
            return false;
        } finally {
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
