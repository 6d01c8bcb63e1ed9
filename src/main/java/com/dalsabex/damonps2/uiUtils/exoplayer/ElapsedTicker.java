/*
 * Reports elapsed wall-clock milliseconds to a listener about once a second: handleMessage posts a
 * one-second delayed message to itself and keeps doing so until stop clears the running flag.
 */
package com.dalsabex.damonps2.uiUtils.exoplayer;

import android.os.Handler;
import android.os.Message;

public class ElapsedTicker extends Handler {

    public interface TickListener {
        void onTick(long millis);
    }

    /**
     * Only markStart sets this baseline, so start() keeps the old one while startTicking resets it
     * to now.
     */
    public long startTime;
    public boolean running = false;
    public TickListener listener;

    public void start() {
        running = true;
        handleMessage(new Message());
    }

    public final void markStart() {
        startTime = System.currentTimeMillis();
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public void startTicking() {
        markStart();
        running = true;
        handleMessage(new Message());
    }

    public void stop() {
        running = false;
    }

    // Reschedules itself every second while running and reports the elapsed time.
    @Override
    public void handleMessage(Message msg) {
        // Dropping any queued tick first means a direct call from start or startTicking does not
        // begin a second one-second chain alongside the first.
        removeMessages(0);
        if (running) {
            sendMessageDelayed(obtainMessage(0), 1000);
            listener.onTick(System.currentTimeMillis() - startTime);
        }
    }
}
