/*
 * Shows a cancelable confirmation dialog for closing an account. The close and cancel buttons only
 * dismiss it, while OK dismisses it and then calls the listener with type 1. The dialog is built
 * in the constructor, so setListener has to be called before the user can press OK.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dalsabex.damonps2.R;

public class CloseAccountDialog {

    public Activity activity;
    public Dialog dialog;
    public OnConfirmListener listener;

    public CloseAccountDialog(Activity activity) {
        this.activity = activity;
        initDialog(activity);
    }

    public CloseAccountDialog setListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public void dismissDialog() {
        // Dismissal is skipped when the activity is null or finishing, and the dialog is then left
        // as it is.
        if (activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }

    }

    public final void initDialog(Context context) {
        dialog = new Dialog(context, R.style.MySimpleAlertDialogStyle);
        dialog.setContentView(R.layout.dialog_close_account);
        dialog.setCancelable(true);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.findViewById(R.id.dialog_close_btn).setOnClickListener(view -> onCloseClick(view));
        dialog.findViewById(R.id.dialog_common_cancel_btn).setOnClickListener(view -> onCancelClick(view));
        dialog.findViewById(R.id.dialog_common_ok_btn).setOnClickListener(view -> onOkClick(view));
    }

    public void show() {
        // Calling show while the dialog is already visible does nothing.
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    public final void onCloseClick(View view) {
        dismissDialog();
    }

    public final void onCancelClick(View view) {
        dismissDialog();
    }

    public final void onOkClick(View view) {
        dismissDialog();
        // Runs after dismissal, and a listener must be set, since a null listener throws
        // NullPointerException here.
        listener.onConfirm(1);
    }

    public interface OnConfirmListener {
        void onConfirm(int type);
    }

}
