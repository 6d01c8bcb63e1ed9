/*
 * Tells whether the caller runs on the main looper, and builds a HandlerPoster on that looper for
 * an EventBus, passing 10.
 */
package unnamed;

import android.os.Looper;

public class MainThreadFactory implements Cache2{

    @Override
    public boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public Scheduler createScheduler(EventBus eventBus) {
        return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
    }

}
