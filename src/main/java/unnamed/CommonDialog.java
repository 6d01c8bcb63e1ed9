/*
 * Wraps a bottom-anchored Dialog built from a fixed layout that shows a title, content text, a
 * cancel button and up to three labelled buttons. The constructor builds the dialog at once.
 * addButtons or withTitleAndButtons then fill in the buttons and show the dialog. Every button
 * dismisses the dialog before it reports a number to the ChoiceListener: cancel reports -1 and
 * button n reports n, from 1 to 3. The cancel handler checks for a missing listener, while the
 * numbered-button handlers call it directly.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalsabex.damonps2.R;

public class CommonDialog {

    public Activity activity;
    public Dialog dialog;
    public String title;
    public String content;
    /**
     * Read only when createDialog runs, so changing it later does not affect a dialog that is
     * already built.
     */
    public boolean cancelable;

    public CommonDialog.ChoiceListener listener;

    public CommonDialog(Activity activity) {
        this.activity = activity;
        this.title = "";
        this.content = "";
        // These are set before createDialog because it reads title, content and cancelable. Empty
        // strings rather than null leave both text views visible.
        this.cancelable = true;

        // The dialog exists from construction on, and the other methods use the dialog field
        // without a null check.
        createDialog(activity);
    }

    public final void onCancelClick(View view) {
        dismiss();
        if (null != listener) {
            // -1 marks the cancel button
            listener.onClick(-1);
        }
    }

    public CommonDialog addButtons(String... buttonContents) {
        // Button views are looked up by the names dialog_common_btn1 to dialog_common_btn3, so
        // null, empty or four-plus label arrays return without changing anything.
        if (buttonContents == null || buttonContents.length == 0 || buttonContents.length >= 4) { // No more than 3 buttons
            return this;
        }
        // Buttons are configured only when the dialog is not already visible, so a second call on
        // a showing dialog does nothing.
        if (!dialog.isShowing()) {
            // Hides the text area so that only the buttons show.
            dialog.findViewById(R.id.dialog_common_text_area).setVisibility(View.GONE);

            // The loop counts down, and label i-1 goes to button i. For example, {"A","B"} puts A
            // on dialog_common_btn1, reporting 1, and B on dialog_common_btn2, reporting 2.
            for (int i = buttonContents.length; i > 0; i--) {
                // getIdentifier resolves the view id by name at runtime and returns 0 when no such
                // id exists.
                int dialogBtnId = activity.getResources().getIdentifier("dialog_common_btn" + i, "id", activity.getPackageName());
                TextView dialogBtn = dialog.findViewById(dialogBtnId);

                dialogBtn.setText(buttonContents[i - 1]);
                dialogBtn.setVisibility(View.VISIBLE);
                // i changes on every pass, so the lambda needs this per-iteration copy; it is the
                // number passed to the listener.
                int index = i;
                dialogBtn.setOnClickListener(view -> onButtonClick(index, view));
            }
            // The dialog is shown only while the activity exists and is not finishing.
            if (activity != null && !activity.isFinishing()) {
                dialog.show();
            }
        }
        return this;
    }

    public final void createDialog(Context context) {
        dialog = new Dialog(context, R.style.BottomDialogTheme);
        dialog.setContentView(R.layout.dialog_common_choice);
        // Uses the cancelable value that the field holds at this moment.
        dialog.setCancelable(cancelable);

        TextView tvTitle = dialog.findViewById(R.id.dialog_common_title);
        // A view is hidden only when its field is null; an empty string keeps the view visible
        // with no text.
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        TextView tvContent = dialog.findViewById(R.id.dialog_common_content);
        if (content == null) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(content);
        }

        // The cancel button goes through onCancelClick, which reports -1.
        dialog.findViewById(R.id.dialog_common_cancel_btn).setOnClickListener(this::onCancelClick);

        // Anchors the window at the bottom with full width and wrap-content height, using the
        // bottom-slide animation style.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.BottomDialogAnim);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void dismiss() {
        // Dismisses only when the activity is still usable and the dialog is visible; otherwise it
        // does nothing.
        if (activity != null && !activity.isFinishing() && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public final void onButtonClick(int id, View view) {
        // The dialog is dismissed before the listener receives the 1-based button number.
        dismiss();
        listener.onClick(id);
    }


    public final void onChoiceClick(int index, View v) {
        dismiss();
        listener.onClick(index);
    }

    public CommonDialog setListener(ChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonDialog withTitleAndButtons(String title, String content, String[] labels) {
        // Uses the same limit of one to three labels as addButtons.
        if (labels == null || labels.length == 0 || labels.length >= 4) { // No more than 3 buttons
            return this;
        }

        TextView dialogTitle = dialog.findViewById(R.id.dialog_common_title);
        // A null or empty title hides the title view. Unlike addButtons, this method leaves the
        // text area visible and always sets the content text.
        if (TextUtils.isEmpty(title)) {
            dialogTitle.setVisibility(View.GONE);
        } else {
            dialogTitle.setText(title);
        }

        TextView tvContent = dialog.findViewById(R.id.dialog_common_content);
        tvContent.setText(content);


        // Uses the same counting-down mapping as addButtons, so label i-1 lands on button i.
        for (int i = labels.length; i > 0; i--) {
            int dialogBtnId = activity.getResources().getIdentifier("dialog_common_btn" + i, "id", activity.getPackageName());
            TextView dialogBtn = dialog.findViewById(dialogBtnId);
            dialogBtn.setText(labels[i - 1]);
            dialogBtn.setVisibility(View.VISIBLE);
            int index = i;
            dialogBtn.setOnClickListener(view -> onChoiceClick(index, view));
        }

        // Unlike addButtons, this method does not check isShowing first; it depends only on the
        // activity state.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
        return this;
    }

    /**
     * Receives -1 for cancel or the 1-based number of the button that was clicked.
     */
    public interface ChoiceListener {
        void onClick(int choice);
    }
}
