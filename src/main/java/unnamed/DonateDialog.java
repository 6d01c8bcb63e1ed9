/*
 * Builds a donation notice dialog at construction. It sizes the window to 86% of screen width and
 * app height, keeps the OK button unclickable during a countdown and then makes the close button
 * visible. It also scrolls the text to the bottom after 1.6 seconds. show() opens it only when no
 * true flag is stored under the dialog tag; OK saves the checkbox state under that tag and
 * dismisses, so a checked box stops later shows, while the close button dismisses without saving.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;

public class DonateDialog {

    private String dialogTag = "DonateDescriptionDialog";
    private Dialog  dialog;
    private CheckBox checkBox;
    private CountDownTimer countDownTimer;
    private ScrollView scrollView;
    private View.OnClickListener clickListener;

    public DonateDialog(Context context) {
        this.clickListener = v -> onClick(v);
        setupDialog(context);
    }

    private final void setupDialog(Context context) {
        this.dialog = new Dialog(context);
        this.dialog.setContentView(R.layout.dialog_donate_desc);
        Window dialogWindow = this.dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: a 1080-pixel-wide screen gives (int)(1080 × 0.86) = 928 pixels.
        lp.width = (int)((double) AppUtils2.getScreenWidth() * 0.86D);
        lp.height = (int)((double)AppUtils2.getScreenHeightApp() * 0.86D);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        this.dialog.setCancelable(true);
        this.checkBox = (CheckBox)this.dialog.findViewById(R.id.dialog_donate_checkbox);
        this.dialog.findViewById(R.id.dialog_donate_check_layout).setOnClickListener(this.clickListener);
        final TextView donateButton = (TextView)this.dialog.findViewById(R.id.donate_btn);
        donateButton.setOnClickListener(this.clickListener);
        donateButton.setClickable(false);
        // The button stays disabled for a four-second countdown
        this.countDownTimer = new CountDownTimer(4000L, 1000L) {
            // Runs once at the end: enables the button and restores its plain label in the lighter
            // color.
            public void onFinish() {
                donateButton.setClickable(true);
                donateButton.setTextColor(ContextCompat.getColor(context, R.color.text_color_white_light));
                donateButton.setText((CharSequence)(context.getResources().getString(R.string.string_ok)));

                dialog.findViewById(R.id.btn_close_donate_dialog).setVisibility(View.VISIBLE);
            }

            public void onTick(long millisUntilFinished) {
                donateButton.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray_deep));
                // Integer division drops the fraction: 2500 ms left shows "(2s)".
                donateButton.setText((CharSequence)(context.getResources().getString(R.string.string_ok) + "(" + (millisUntilFinished / 1000L) + "s)"));
            }
        };
        // The countdown starts when the dialog is built, not when show() is called, so a late
        // show() may find the button already enabled.
        this.countDownTimer.start();
        this.scrollView = (ScrollView)this.dialog.findViewById(R.id.dialog_donate_scrollview);
        this.dialog.findViewById(R.id.btn_close_donate_dialog).setOnClickListener(v -> onCloseClick(v));
        // Also scheduled at construction; 130 is View.FOCUS_DOWN.
        this.scrollView.postDelayed(() -> {
            scrollToBottom();
        }, 1600L);
    }

    private final void onClick(View v) {
        if (v.getId() == R.id.dialog_donate_check_layout) {
            this.checkBox.setChecked(!this.checkBox.isChecked());
        } else if (v.getId() == R.id.donate_btn) {
            if (this.checkBox.isChecked()) {
                // True makes every later show() skip the dialog.
                this.saveDonateChecked(true);
            } else {
                this.saveDonateChecked(false);
            }

            this.dismissDialog();
        }

    }

    public void dismissDialog() {
        if (this.dialog != null) {
            // Cancelling stops onFinish from running after dismissal; setting the field to null
            // makes a second dismiss skip the timer.
            if (this.countDownTimer != null) {
                this.countDownTimer.cancel();
                this.countDownTimer = null;
            }

            this.dialog.dismiss();
        }

    }

    private final void onCloseClick(View v) {
        this.dismissDialog();
    }

    private final void scrollToBottom() {
        this.scrollView.fullScroll(130);
    }

    private final void saveDonateChecked(boolean checked) {
         MyApp.getDataStore().saveBoolean(this.dialogTag, checked);
    }

    public void show() {
        // With the default of false, the dialog shows until OK is pressed with the box checked; an
        // already showing dialog is not shown again.
        if (!MyApp.getDataStore().getBoolean(this.dialogTag, false) && !this.dialog.isShowing()) {
            LogUtil.logWarning("MyApp", "Log create and showDialog: " + this.getClass().getSimpleName());
            this.dialog.show();
            // 33 is View.FOCUS_UP, so each show starts at the top of the text.
            this.scrollView.fullScroll(33);
        } else {
            LogUtil.logInfo("DonateDescriptionDialog", " 已设置捐赠说明弹窗不再显示");
        }

    }
}
