/*
 * Non-cancelable progress dialog that locks the owner activity's orientation when built. It drives
 * showing, dismissing and text updates through a handler on the constructing thread's looper.
 * showDelayed shows at once and cancels a pending dismiss. dismissDelayed schedules the dismiss
 * one second later, which also unlocks orientation and drops queued text updates.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalsabex.damonps2.R;

public class ProgressDialog extends Dialog {

    public TextView messageView;
    public Activity ownerActivity;
    public boolean visible = false;

    public ProgressDialog(Activity activity) {
        super(activity);
        this.ownerActivity = activity;
        initView(ownerActivity);
    }

    /**
     * Message 48 shows the dialog if the activity is alive; 49 clears the text, dismisses and
     * unlocks orientation; 50 sets the text carried in obj.
     */
    public Handler handler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 48) {
                if (ownerActivity != null && !ownerActivity.isFinishing() && !ownerActivity.isDestroyed()) ProgressDialog.this.show();
            } else if (msg.what == 49) {
                messageView.setText("");
                if (ownerActivity != null && !ownerActivity.isFinishing()) {
                    if (ProgressDialog.this.isShowing()) {
                        try {
                            ProgressDialog.this.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Orientation is released only when a showing dialog was dismissed.
                        ownerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                }
                // Text updates still queued are dropped so they cannot refill the cleared message.
                handler.removeMessages(50);
            } else if (msg.what == 50) {
                String text = (String) msg.obj;
                messageView.setText(text);
            }
        }
    };

    public void dismissDelayed() {
        visible = false;
        handler.sendEmptyMessageDelayed(49, 1000L);
    }

    public void updateProgress(int cur, int max) {
        String str = "";
        String wait = ownerActivity.getString(R.string.ConvertDialog_wait);
        // Counts appear only when max exceeds 3, e.g. cur 2 and max 5 gives the wait text followed
        // by ": 2/5"; smaller totals clear the text.
        if (max > 3) str = wait + ": " + cur + "/" + max;
        Message msg = handler.obtainMessage();
        msg.obj = str;
        msg.what = 50;
        handler.sendMessage(msg);
    }

    public final void initView(Context context) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common_progress, null);
        setContentView(contentView);
        messageView = contentView.findViewById(R.id.dialog_common_progressBar_text);
        setCancelable(false);
        ownerActivity.setRequestedOrientation(AppUtils2.getScreenOrientation(ownerActivity));
    }

    public void showDelayed() {
        visible = true;
        // Removing a queued dismiss lets a show that comes right after dismissDelayed keep the
        // dialog up.
        handler.removeMessages(49);
        handler.sendEmptyMessage(48);
    }
}
