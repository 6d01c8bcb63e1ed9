/*
 * Records one mp4 segment from frames and PCM audio that RecordController queues. setSession picks
 * the output item, prepareEncoders sets up an H.264 encoder, an AAC encoder and a muxer at its
 * path, and start2 starts the codecs and a worker thread running encodeLoop. The worker polls both
 * queues, converts and queues input, and drains encoded output into the muxer while
 * RecordController.recording is true. When the flag clears, the worker sends end-of-stream, drains
 * for up to two seconds, stores the duration and releases everything.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes one recording segment: the bitmaps and PCM chunks that RecordController queues become an
 * H.264 + AAC mp4 at the session item's path. Encoding runs on its own thread from start2() while
 * RecordController.recording holds; the file is closed when it clears.
 */
public class MediaEncoder {
    private static final String TAG = "MediaEncoder";
    /**
     * Frame rate and the two bit rates are encoder settings only; frames are timed by their own
     * timestamps, not by this rate.
     */
    private static final int FRAME_RATE = 25;
    private static final int VIDEO_BIT_RATE = 2000000;
    private static final int AUDIO_BIT_RATE = 128000;
    /**
     * Each input-buffer wait is bounded at 10 ms, so a busy codec makes queueFrame and queueAudio
     * drop input rather than block.
     */
    private static final long TIMEOUT_US = 10000L;

    public static MediaEncoder instance;

    public VideoItem session;
    public int width;
    public int height;
    public MediaCodec videoCodec;
    public MediaCodec audioCodec;
    public MediaMuxer muxer;
    public int videoTrack = -1;
    public int audioTrack = -1;
    /**
     * Set only once both tracks are added; no sample is written before then.
     */
    public boolean muxerStarted;
    public boolean videoDone;
    public boolean audioDone;
    public long startUs;
    /**
     * Latest video presentation time queued, in microseconds. It is used for the end-of-stream
     * buffers and for the segment duration.
     */
    public long lastVideoUs;
    public Thread worker;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public static synchronized MediaEncoder getInstance() {
        if (instance == null) {
            instance = new MediaEncoder();
        }
        return instance;
    }

    /**
     * The item whose path receives the next segment. A segment still being closed is finished
     * first.
     */
    public MediaEncoder setSession(VideoItem session) {
        waitForWorker();
        this.session = session;
        return this;
    }

    /**
     * Needs setSession first, since the muxer is created at session.path.
     */
    public void prepareEncoders(int width, int height) throws IOException {
        this.width = width;
        this.height = height;
        MediaFormat videoFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, VIDEO_BIT_RATE);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        // An I-frame interval of 1 asks for a key frame about every second.
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        MediaFormat audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, AudioCapture.SAMPLE_RATE, AudioCapture.CHANNELS);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, AUDIO_BIT_RATE);
        try {
            videoCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            videoCodec.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            audioCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            audioCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            muxer = new MediaMuxer(session.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException | RuntimeException e) {
            // Frees any codec or muxer already created before the error is passed on.
            resetCodecs();
            throw e;
        }
        // Per-segment state is cleared only after everything was created, so a failed call leaves
        // the previous values.
        videoTrack = -1;
        audioTrack = -1;
        muxerStarted = false;
        videoDone = false;
        audioDone = false;
        lastVideoUs = 0;
    }

    /**
     * Starts both encoders and the thread that feeds them until the recording stops.
     */
    public void start2() {
        videoCodec.start();
        audioCodec.start();
        // Queued items carry timestamps in this same microsecond clock. Items stamped earlier are
        // dropped, and the rest are timed relative to this start.
        startUs = System.nanoTime() / 1000L;
        // A short silence first, so the audio track exists even when the game sends no sound.
        queueAudio(new byte[2048 * AudioCapture.CHANNELS], 0L);
        worker = new Thread(this::encodeLoop, TAG);
        worker.start();
    }

    /**
     * Waits for the segment thread and releases the codecs and the muxer.
     */
    public void resetCodecs() {
        waitForWorker();
        releaseAll();
    }

    public final void waitForWorker() {
        // The field is copied so that the check and the join see the same thread.
        Thread t = worker;
        // The worker must not join itself; that would never return.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join();
            } catch (InterruptedException e) {
                // Keeps the interrupt visible to the caller; worker is still cleared below.
                Thread.currentThread().interrupt();
            }
        }
        worker = null;
    }

    public final void encodeLoop() {
        RecordController controller = RecordController.getInstance();
        try {
            while (RecordController.recording) {
                TimedBitmap frame = controller.pollBitmap();
                // Each pass takes at most one frame and one audio chunk, then drains output so the
                // encoders' buffers don't fill up.
                if (frame != null && frame.timestamp >= startUs) {
                    queueFrame(frame.bitmap, frame.timestamp - startUs);
                }
                ByteChunk chunk = controller.pollByteChunk();
                if (chunk != null && chunk.timestamp >= startUs) {
                    queueAudio(chunk.data, chunk.timestamp - startUs);
                }
                drain();
                // Sleeps only when both queues were empty, so a backlog is worked off without
                // pauses.
                if (frame == null && chunk == null) {
                    Thread.sleep(5);
                }
            }
            // Both codecs end at the last video time, so the audio end lines up with the video
            // end.
            signalEnd(videoCodec, lastVideoUs);
            signalEnd(audioCodec, lastVideoUs);
            // Output that has not reached end-of-stream within 2 seconds is left unwritten;
            // releaseAll still closes the file.
            long deadline = System.currentTimeMillis() + 2000L;
            while ((!videoDone || !audioDone) && System.currentTimeMillis() < deadline) {
                drain();
            }
            if (session != null) {
                // Microseconds to milliseconds: a last frame at 12,500,000 µs gives a duration of
                // 12500.
                session.duration = lastVideoUs / 1000L;
            }
        } catch (Exception e) {
            LogUtil.logError(TAG, "encode failed: " + e);
        } finally {
            // Runs after an error too, so the muxer is stopped and the file closed either way.
            releaseAll();
        }
    }

    /**
     * Converts the bitmap to YUV 4:2:0 in the encoder's input image.
     */
    public final void queueFrame(Bitmap bitmap, long ptsUs) {
        // No free input buffer within TIMEOUT_US means this frame is dropped.
        int index = videoCodec.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return;
        }
        // A bitmap of another size is scaled to the encoder's size first.
        Bitmap src = bitmap.getWidth() == width && bitmap.getHeight() == height
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] argb = new int[width * height];
        src.getPixels(argb, 0, width, 0, 0, width, height);
        Image image = videoCodec.getInputImage(index);
        // A codec without Image input (getInputImage gives null) takes planar YUV 4:2:0 (I420) in its buffer.
        Image.Plane[] planes = image != null ? image.getPlanes() : null;
        ByteBuffer flat = image != null ? null : videoCodec.getInputBuffer(index);
        for (int p = 0; p < 3; p++) {
            // Plane 0 is full-size luma; planes 1 and 2 are half width and half height. At
            // 1280x720 they are 640x360.
            int shift = p == 0 ? 0 : 1;
            int h = height >> shift;
            int w = width >> shift;
            ByteBuffer buf = planes != null ? planes[p].getBuffer()
                    : ((ByteBuffer) flat.duplicate().position(p == 0 ? 0 : width * height + (p - 1) * w * h)).slice();
            int rowStride = planes != null ? planes[p].getRowStride() : w;
            int pixelStride = planes != null ? planes[p].getPixelStride() : 1;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // A chroma sample takes the top-left pixel of its 2x2 block, not an average.
                    int c = argb[(y << shift) * width + (x << shift)];
                    int r = Color.red(c);
                    int g = Color.green(c);
                    int b = Color.blue(c);
                    int v;
                    if (p == 0) {
                        // Integer BT.601 limited-range luma: white (255,255,255) gives
                        // (56100+128)>>8 = 219, plus 16 = 235.
                        v = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                    } else if (p == 1) {
                        // For any grey the chroma weights sum to zero, so U and V come out at 128.
                        v = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    } else {
                        v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    }
                    // The absolute put leaves the buffer position unchanged, so each sample lands
                    // at its stride offset.
                    buf.put(y * rowStride + x * pixelStride, (byte) v);
                }
            }
        }
        // Declares the full YUV 4:2:0 size, width*height*3/2. At 1280x720 that is 1382400 bytes.
        videoCodec.queueInputBuffer(index, 0, width * height * 3 / 2, ptsUs, 0);
        lastVideoUs = Math.max(lastVideoUs, ptsUs);
    }

    /**
     * Queues 16-bit PCM, split over as many input buffers as it needs.
     */
    public final void queueAudio(byte[] data, long ptsUs) {
        int offset = 0;
        while (offset < data.length) {
            int index = audioCodec.dequeueInputBuffer(TIMEOUT_US);
            if (index < 0) {
                return;
            }
            ByteBuffer buf = audioCodec.getInputBuffer(index);
            buf.clear();
            int n = Math.min(buf.remaining(), data.length - offset);
            buf.put(data, offset, n);
            // Bytes become sample frames at 2 bytes per sample per channel. Each buffer's time is
            // the chunk time plus the audio already queued, e.g. 4096*CHANNELS bytes in is 2048
            // frames later.
            long frames = offset / (2L * AudioCapture.CHANNELS);
            audioCodec.queueInputBuffer(index, 0, n, ptsUs + frames * 1000000L / AudioCapture.SAMPLE_RATE, 0);
            offset += n;
        }
    }

    public final void signalEnd(MediaCodec codec, long ptsUs) {
        int index;
        // While no input buffer is free, output is drained so that the codec can free one; this
        // loop waits as long as that takes.
        while ((index = codec.dequeueInputBuffer(TIMEOUT_US)) < 0) {
            drain();
        }
        // An empty buffer flagged END_OF_STREAM; drainCodec returns true once the flag comes out
        // of the codec.
        codec.queueInputBuffer(index, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    public final void drain() {
        // A codec that already reached end-of-stream is not drained again.
        if (!videoDone) {
            videoDone = drainCodec(videoCodec, true);
        }
        if (!audioDone) {
            audioDone = drainCodec(audioCodec, false);
        }
    }

    /**
     * Moves the encoded output to the muxer, which starts once both tracks are known. Returns true
     * at the end of the stream.
     */
    public final boolean drainCodec(MediaCodec codec, boolean video) {
        while (true) {
            // Timeout 0 only takes output that is ready now.
            int index = codec.dequeueOutputBuffer(bufferInfo, 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The codec reports its output format once, before its first data, and that format
                // becomes the muxer track.
                int track = muxer.addTrack(codec.getOutputFormat());
                if (video) {
                    videoTrack = track;
                } else {
                    audioTrack = track;
                }
                if (videoTrack >= 0 && audioTrack >= 0) {
                    muxer.start();
                    muxerStarted = true;
                }
            } else if (index >= 0) {
                // Output that comes before the other track is known can't be written: it is dropped.
                ByteBuffer out = codec.getOutputBuffer(index);
                // Codec-config buffers are skipped because the track format added above already
                // carries that data; empty buffers are skipped too.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && bufferInfo.size > 0 && muxerStarted) {
                    out.position(bufferInfo.offset);
                    out.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(video ? videoTrack : audioTrack, out, bufferInfo);
                }
                // Each dequeued buffer is given back, whether written or not.
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return true;
                }
            } else {
                // Any other negative code, such as try-again-later, ends this pass without
                // end-of-stream.
                return false;
            }
        }
    }

    /**
     * Synchronized because both resetCodecs and the worker's finally call it. Fields are nulled,
     * so a second call does nothing.
     */
    public final synchronized void releaseAll() {
        if (videoCodec != null) {
            // stop may throw on a codec that was never started; release still follows.
            try {
                videoCodec.stop();
            } catch (Exception ignored) {
            }
            videoCodec.release();
            videoCodec = null;
        }
        if (audioCodec != null) {
            try {
                audioCodec.stop();
            } catch (Exception ignored) {
            }
            audioCodec.release();
            audioCodec = null;
        }
        if (muxer != null) {
            try {
                // The muxer is stopped only if it was started; otherwise it is just released.
                if (muxerStarted) {
                    muxer.stop();
                }
            } catch (Exception e) {
                LogUtil.logError(TAG, "muxer stop failed: " + e);
            }
            muxer.release();
            muxer = null;
        }
        muxerStarted = false;
    }
}
