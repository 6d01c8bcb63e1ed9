package unnamed;

import com.dalsabex.damonps2.emu.EmuJni;

import java.util.Arrays;

/**
 * Takes the game's sound from the emulator core (EmuJni.pcmGet: 16-bit stereo PCM) on its own
 * thread while started, and hands each block to the callback with its peak level.
 */
public class AudioCapture {
    public static final int SAMPLE_RATE = 48000;
    public static final int CHANNELS = 2;

    public interface Callback {
        /**
         * @param data       the PCM bytes read, little-endian 16-bit, channels interleaved
         * @param volume     peak level of the block, 0..100
         * @param sampleRate samples per second per channel
         */
        void onAudioData(byte[] data, int volume, int sampleRate);
    }

    public static AudioCapture instance;

    public Callback callback;
    public volatile boolean running;
    public volatile Thread thread;

    public static synchronized AudioCapture getInstance() {
        if (instance == null) {
            instance = new AudioCapture();
        }
        return instance;
    }

    public AudioCapture setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(this::captureLoop, "AudioCapture");
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        thread = null;
    }

    public final void captureLoop() {
        // 20 ms of sound at most per read.
        byte[] buffer = new byte[SAMPLE_RATE / 50 * CHANNELS * 2];
        while (running && thread == Thread.currentThread()) {
            int n = EmuJni.pcmGet(buffer);
            if (n <= 0) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            Callback cb = callback;
            if (cb != null) {
                cb.onAudioData(Arrays.copyOf(buffer, Math.min(n, buffer.length)), peakLevel(buffer, n), SAMPLE_RATE);
            }
        }
    }

    public static int peakLevel(byte[] pcm, int length) {
        int peak = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            peak = Math.max(peak, Math.abs(sample));
        }
        return peak * 100 / 32768;
    }
}
