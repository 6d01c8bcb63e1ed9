package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.dalsabex.damonps2.R;

/**
 * Progress of reading the games of a browsed folder into the library (the ScanTask of
 * GameScanFragmentActivity). It may be driven from the task's worker thread: the dialog itself
 * is only touched on the main thread. visible stays true from showProgress until hideProgress or
 * until the user closes the dialog, which stops the task.
 */
public class ScanProgressDialog {
    public final Activity activity;
    public final ProgressDialog dialog;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile boolean visible;

    public ScanProgressDialog(Activity activity) {
        this.activity = activity;
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(activity.getString(R.string.pause_PleaseWait));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(d -> visible = false);
    }

    public void showProgress() {
        visible = true;
        mainHandler.post(() -> {
            if (visible && !activity.isFinishing() && !dialog.isShowing()) {
                dialog.setIndeterminate(true);
                dialog.show();
            }
        });
    }

    public void updateProgress(int current, int total) {
        mainHandler.post(() -> {
            dialog.setIndeterminate(false);
            dialog.setMax(total);
            dialog.setProgress(current);
        });
    }

    public void hideProgress() {
        visible = false;
        mainHandler.post(() -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    public boolean isShowing() {
        return visible;
    }
}
