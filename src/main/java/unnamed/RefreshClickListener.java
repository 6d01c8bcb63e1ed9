/*
 * Handles the refresh button: it triggers an immediate payment query and starts a one-second timer
 * whose ticks drive the button countdown.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

public class RefreshClickListener implements View.OnClickListener {
    public final PayQrDialog owner;
    public final Button refreshButton;

    public RefreshClickListener(final PayQrDialog owner, final Button refreshButton){
        this.owner = owner;
        this.refreshButton = refreshButton;
    }
    @Override
    public void onClick(final View v) {
        // This call is subject to checkPayStatus's 2 s throttle, so a click soon after a timer
        // poll sends no request.
        owner.checkPayStatus("qrpayquery", this.owner.getOutTradeNo());
        TimerTask task = new RefreshTimerTask(this);
        final Timer t = new Timer();
        // Stored on the owner so CountdownRunnable can cancel it when the count runs out. The
        // first tick has no delay and disables the button.
        owner.refreshTimer = t;
        t.schedule(task, 0, 1000);
    }
}
