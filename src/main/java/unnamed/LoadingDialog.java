/*
 * Shows a non-cancelable progress dialog with a message and, when a callback is given, a countdown
 * that dismisses the dialog and reports a timeout. The show methods resolve the message text and
 * all lead into showDialog, which builds the dialog on first use and then reuses it, updating its
 * text, optional size and timer on each call. The dialog, message view, timer and callback are
 * shared fields, so each new show call replaces the previous message and callback and restarts any
 * countdown. Timer ticks and the finish go to the UI thread through runOnUiThread, which drops
 * them once the activity is finishing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsabex.damonps2.R;

import java.util.concurrent.TimeUnit;

public class LoadingDialog {

    public final Activity activity;

    public Callback callback;

    public Dialog loadingDialog;

    public TextView messageView;

    public CountDownTimer timer;

    public String message;

    /**
     * Side length applied to the container when nonzero; 0 keeps the size given by the layout.
     */
    public int dialogSize = 0;

    public LoadingDialog(Activity activity){
        this.activity = activity;
    }

    /**
     * When activity is null the previous message is shown instead of text, and no timer runs
     * because the callback is null.
     */
    public void showText(String text){
        if(activity != null){
            message = text;
        }
        showDialog(message, DEFAULT_DURATION, null);
    }

    public void showForDuration(int messageId, long duration, Callback callback){
        if(activity != null){
            message = activity.getString(messageId);
        }
        showDialog(message, duration,callback);
    }

    public boolean isShowing(){
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void dismiss() {
        if (loadingDialog != null) loadingDialog.dismiss();
        if (timer != null) timer.cancel();
    }

    /**
     * Drops the runnable when there is no activity or it is finishing, so later ticks and the
     * timeout callback are then skipped.
     */
    public final void runOnUiThread(Runnable runnable) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    public interface Callback {
        void onTimeout();
    }

    /**
     * Eight seconds, used by showText, showMessage and showMessageWithCallback.
     */
    private static final long DEFAULT_DURATION = TimeUnit.SECONDS.toMillis(8);

    public void showMessage(int messageId) {
        if (activity != null) {
            message = activity.getString(messageId);
        }
        showDialog(message, DEFAULT_DURATION, null);
    }

    public void showMessageWithCallback(int messageId, Callback callback) {
        if (activity != null) {
            message = activity.getString(messageId);
        }
        showDialog(message, DEFAULT_DURATION, callback);
    }

    public void showDialog(String message, long duration, Callback callback) {
        this.message = message;
        // An empty message makes the countdown show only the remaining seconds.
        if (this.message == null) this.message = "";
        this.callback = callback;

        // Built once and reused by later calls; messageView is looked up only here.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(activity);
            loadingDialog.setContentView(R.layout.dialog_loading_progressbar);
            loadingDialog.setCancelable(false);
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            messageView = loadingDialog.findViewById(R.id.dialog_progressText);
        }

        if (dialogSize != 0) {
            RelativeLayout dialogLoadingContainer = loadingDialog.findViewById(R.id.dialog_loading_container);
            ViewGroup.LayoutParams containerLayoutParams = dialogLoadingContainer.getLayoutParams();
            containerLayoutParams.width = dialogSize;
            containerLayoutParams.height = dialogSize;

            ProgressBar progressBar = loadingDialog.findViewById(R.id.dialog_progressbar);
            ViewGroup.LayoutParams progressBarLayoutParams = progressBar.getLayoutParams();

            // The progress bar gets 57% of the container side, truncated: a dialogSize of 200
            // gives 114.
            progressBarLayoutParams.width = (int) (dialogSize * 0.57);
            progressBarLayoutParams.height = (int) (dialogSize * 0.57);
        }

        messageView.setText(this.message);

        // Shown only if not already visible and the activity is alive; the text above is updated
        // either way.
        if (!loadingDialog.isShowing() && activity != null && !activity.isFinishing()) {
            loadingDialog.show();
        }

        // Stops any earlier countdown, so a call without a callback leaves no timeout pending.
        if (timer != null) {
            timer.cancel();
        }

        if (this.callback != null) {
            // Counts down on the dialog text and reports the timeout to the callback
            timer = new CountDownTimer(duration, TimeUnit.SECONDS.toMillis(1)) {

                @Override
                public void onTick(long millisUntilFinished) {
                    runOnUiThread(() -> updateCountdownText(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    try {
                        runOnUiThread(this::onTimerFinished);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Seconds are truncated: 3500 ms left with message "Loading" shows "Loading (3)".
                public final void updateCountdownText(long millisUntilFinished) {
                    if (TextUtils.isEmpty(LoadingDialog.this.message)) {
                        messageView.setText(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
                    } else {
                        messageView.setText(LoadingDialog.this.message + " (" + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + ")");
                    }
                }

                // Reads the callback field at finish time, so it reports to whichever callback the
                // latest show call set.
                public final void onTimerFinished() {
                    dismiss();
                    if (LoadingDialog.this.callback != null) {
                        LoadingDialog.this.callback.onTimeout();
                    }
                }
            };
        }

        // Cancelling first makes start begin a fresh countdown of the full duration.
        if (this.callback != null && timer != null) {
            timer.cancel();
            timer.start();
        }
    }

}
