/*
 * Runs on the main thread once per refresh-timer tick: it shows the seconds left on the refresh
 * button and re-enables the button when the countdown ends.
 */
package unnamed;

import com.dalsabex.damonps2.R;

public class CountdownRunnable implements Runnable {

    private final RefreshTimerTask timerTask;

    public CountdownRunnable(final RefreshTimerTask taskA){
        this.timerTask = taskA;
    }
    @Override
    public void run() {
        // Shows refreshCnt and then decrements it, so a count of 10 shows 10s, 9s and so on, one
        // step per tick.
        this.timerTask.listener.refreshButton.setText(String.format("%ds", this.timerTask.listener.owner.refreshCnt--));
        this.timerTask.listener.refreshButton.setClickable(false);
        // On the tick that shows 1s the count drops to 0, so that text is replaced at once by the
        // refresh label. Resetting to 10 lets the next click start a full countdown.
        if(this.timerTask.listener.owner.refreshCnt < 1){
            //取消定时任务
            this.timerTask.listener.owner.refreshTimer.cancel();   //将原任务从队列中移除
            this.timerTask.listener.refreshButton.setText(R.string.pay_qr_refresh);
            this.timerTask.listener.owner.refreshCnt = 10;
            this.timerTask.listener.refreshButton.setClickable(true);
        }
    }
}
