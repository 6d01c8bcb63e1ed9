/*
 * Delivers queued events to subscribers on the thread of the given Looper. enqueue adds a pending
 * post and sends one message if no drain is running. handleMessage then drains the queue and
 * invokes each subscriber until the queue is empty or the per-turn budget in milliseconds runs
 * out, in which case it reposts itself. The handlerActive flag, changed under this object's lock
 * when idle, keeps at most one drain message outstanding at a time.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBusException;

public class HandlerPoster extends Handler implements Scheduler {
    public final EventBus eventBus;
    /**
     * True while a drain message is queued or running. It is cleared only when the queue is found
     * empty under the lock, or when delivery throws.
     */
    public boolean handlerActive;
    public final int maxMillisInOneTurn;
    public final PendingPostQueue queue;

    public HandlerPoster(EventBus eventBus, Looper looper, int i) {
        super(looper);
        this.eventBus = eventBus;
        this.maxMillisInOneTurn = i;
        this.queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(ActiveTarget activeTarget, Object obj) {
        PendingPost pendingPost = PendingPost.obtain(activeTarget, obj);
        synchronized (this) {
            this.queue.enqueue(pendingPost);
            if (!this.handlerActive) {
                this.handlerActive = true;
                if (!sendMessage(obtainMessage())) {
                    throw new EventBusException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        try {
            long uptimeMillis = SystemClock.uptimeMillis();
            do {
                PendingPost pendingPost = this.queue.poll();
                if (pendingPost == null) {
                    // Check again under the lock so a concurrent enqueue is not missed
                    synchronized (this) {
                        pendingPost = this.queue.poll();
                        if (pendingPost == null) {
                            this.handlerActive = false;
                            return;
                        }
                    }
                }
                this.eventBus.invokeSubscriber(pendingPost);
            } while (SystemClock.uptimeMillis() - uptimeMillis < ((long) this.maxMillisInOneTurn));
            // Time slice used up: continue in a new message to keep the looper responsive
            if (sendMessage(obtainMessage())) {
                this.handlerActive = true;
                return;
            }
            throw new EventBusException("Could not send handler message");
        } catch (Throwable th) {
            // Clearing the flag before rethrowing lets the next enqueue start a fresh drain after
            // a subscriber throws.
            this.handlerActive = false;
            throw th;
        }
    }
}
