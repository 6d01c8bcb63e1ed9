/*
 * On each refresh-timer tick, posts a CountdownRunnable to the dialog's mainHandler so the button
 * is updated on the UI thread.
 */
package unnamed;

import java.util.TimerTask;

public class RefreshTimerTask extends TimerTask {
    public final RefreshClickListener listener;

    public RefreshTimerTask(final RefreshClickListener listenerA){
        this.listener = listenerA;
    }
    @Override
    public void run() {

        Runnable counting = new CountdownRunnable(this);

        this.listener.owner.mainHandler.post(counting);
    }
}
