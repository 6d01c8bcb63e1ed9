/*
 * Runs a Looper on its own thread and hands out the QrDecodeHandler created there. The latch makes
 * getHandler block until run() has built the handler, so start() must be called first or
 * getHandler waits forever. An interrupt while waiting returns the handler as it stands.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.dalsabex.damonps2.qrscan.QrCodeActivity;

import java.util.concurrent.CountDownLatch;

public final class QrHandlerThread extends Thread {
    public final CountDownLatch readyLatch;
    public Handler handler;
    public final QrCodeActivity activity;
    public QrHandlerThread(QrCodeActivity activity) {
        this.activity = activity;
        this.readyLatch = new CountDownLatch(1);
    }
    public Handler getHandler() {
        try {
            readyLatch.await();
        } catch (InterruptedException ignored) {
        }
        return handler;
    }
    @Override
    public void run() {
        Looper.prepare();
        handler = new QrDecodeHandler(activity);
        readyLatch.countDown();
        Looper.loop();
    }
}
