/*
 * Shows a message in a text view next to a progress bar, optionally counting down and then hiding
 * both and notifying a callback. Each show call stores the message, persistence flag and callback
 * in fields that the single shared CountDownTimer reads on every tick and at finish, so the latest
 * values win. Non-persistent messages keep the screen on until dismiss clears it. The timer is
 * created once and restarted by later show calls, so its duration is fixed by the call that
 * created it.
 */
package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MessageTimer {
    public Activity activity;
    public CountDownTimer timer;
    public ProgressBar progressBar;
    public TextView textView;
    private String message;
    public boolean persistent;
    public boolean showing;
    /**
     * Records that keepScreenOn was applied, so dismiss clears it only once per set.
     */
    private boolean screenKeptOn;
    public MessageTimer.Callback callback;

    public MessageTimer(Activity activity, ProgressBar progressBar, TextView textView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.textView = textView;
    }

    /**
     * The 5000 ms default becomes 4000 ms for non-persistent messages because of the cap in
     * showText.
     */
    public void show(String message, boolean persistent, Callback callback) {
        showText(message, persistent, 5000, callback);
    }


    public void dismiss() {
        // Screen-on is cleared if any non-persistent message set it since the last dismiss.
        if (screenKeptOn) {
            AppUtils2.clearKeepScreenOn(activity);
            screenKeptOn = false;
        }
        if (timer != null) {
            timer.cancel();
        }
        if (activity != null && !activity.isFinishing()) {
            // Hiding is posted to the UI thread because dismiss also runs from timer callbacks; it
            // is skipped once the activity is finishing.
            activity.runOnUiThread(() -> hideViews());
        }
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    public void showResourceWithTimeout(int message, boolean persistent, long timeOut, Callback callback) {
        // With a null activity the previously stored message is shown again.
        if (activity != null)
            this.message = activity.getString(message);
        showText(this.message, persistent, timeOut, callback);

    }

    public final void hideViews() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        if (textView != null) textView.setVisibility(View.GONE);
    }

    public void showResource(int message, boolean persistent, Callback callback) {
        if (this.activity != null)
            this.message = activity.getString(message);
        showText(this.message, persistent, 5000, callback);
    }

    public void showText(String message, boolean persistent, long timeOut, Callback callback) {
        this.message = message;
        this.persistent = persistent;
        this.callback = callback;
        showing = true;
        if (!persistent) {
            AppUtils2.keepScreenOn(this.activity);
            screenKeptOn = true;
            // Example: a non-persistent show with 5000 ms runs for 4000 ms; persistent messages
            // keep the requested timeout.
            if (timeOut > 4000) timeOut = 4000;
        }


        if (textView != null) {
            textView.setText(this.message);
        }


        // Once created, the timer keeps its first timeout; if the first calls pass a null
        // callback, no timer exists until a call supplies one.
        if (timer == null && this.callback != null) {
            timer = new CountDownTimer(timeOut, 1000) {

                public void onTick(long millisUntilFinished) {
                    if (textView != null) {
                        // Integer division drops the remainder: message "Saving" with 3500 ms left
                        // shows "Saving (3)", and an empty message shows just "3".
                        if (MessageTimer.this.message.isEmpty()) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                        } else {
                            textView.setText(MessageTimer.this.message + " (" + millisUntilFinished / 1000 + ")");
                        }

                    }
                }

                public void onFinish() {
                    try {
                        dismiss();
                        // The callback may have been replaced since this timer was created.
                        Callback current = MessageTimer.this.callback;
                        if (current != null) {
                            current.onFinished();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };


        }
        // Cancelling before start restarts the countdown from its full duration instead of
        // continuing the earlier run.
        if (timer != null) {
            timer.cancel();
            timer.start();
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    public interface Callback {
        public void onFinished();
    }

}
