/*
 * Builds and shows a notice dialog with a title, a body, an optional close icon, an optional check
 * row and an OK button, and reports confirm and dismiss to a NoticeListener. The constructor
 * inflates the dialog at once, so setCheckOption, setCheckVisible and setOnDismissListener can be
 * chained afterwards on views that are already bound. When the check option is enabled with a
 * non-empty key, show() shows the dialog only if the count stored under that key in the app's data
 * store is below the limit. Toggling the check row rewrites that count.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;

public class NoticeDialog implements View.OnClickListener {

    public final Activity activity;
    public final String title, content;
    public final boolean cancelable;
    public Dialog dialog;
    public boolean checkEnabled;
    public LinearLayout checkLayout;
    public AppCompatCheckBox checkBox;
    public NoticeListener listener;
    public String prefKey;

    public NoticeDialog(Activity activity, String title, String content, boolean cancelable) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.cancelable = cancelable;
        // setupDialog reads title, content and cancelable, so those fields must be assigned before
        // this call.
        setupDialog(activity);
    }

    public final void saveCount(int value) {
        // Writes under prefKey, so setCheckOption must supply a key before the check row is
        // clicked.
        MyApp.getDataStore().putInt(prefKey, value);
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    public final void setupDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_common_notice);
        dialog.setCancelable(cancelable);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        ((TextView) dialog.findViewById(R.id.dialog_common_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_common_content)).setText(content);

        ImageView closeView = dialog.findViewById(R.id.dialog_close);
        // When the dialog is not cancelable, the close icon is hidden but keeps its space, because
        // an INVISIBLE view still takes part in layout.
        closeView.setVisibility(cancelable ? View.VISIBLE : View.INVISIBLE);
        closeView.setOnClickListener(this::onCloseClicked);
        checkLayout = dialog.findViewById(R.id.dialog_common_check_layout);
        checkLayout.setOnClickListener(this);
        checkBox = dialog.findViewById(R.id.dialog_common_checkbox);
        dialog.findViewById(R.id.dialog_common_ok_btn).setOnClickListener(this);

    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public final boolean isWithinLimit() {
        String key = prefKey;
        int count = 0;
        try {
            count = MyApp.getDataStore().getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing key reads as 0, and a failed read also leaves 0, so the notice shows. A stored
        // 100 from a checked box fails 100 < 50 and suppresses it.
        return count < 50;
    }

    public final void onCloseClicked(View view) {
        dismiss();
    }

    public NoticeDialog setCheckOption(boolean enabled, String prefKey) {
        this.prefKey = prefKey;
        this.checkEnabled = enabled;
        checkLayout.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public NoticeDialog setOnDismissListener(NoticeListener listener) {
        // The lambda hooks the Dialog's own dismiss callback, so onDismiss fires however the
        // dialog closes, whether through the close icon, the OK button or a cancel when the dialog
        // is cancelable.
        dialog.setOnDismissListener(dialogInterface -> listener.onDismiss());
        this.listener = listener;
        return this;
    }

    public void show() {
        if (dialog.isShowing()) return;
        if (activity == null || activity.isFinishing()) return;

        // The limit check applies only when the check option and a non-empty key are both set;
        // otherwise the dialog shows on every call.
        if (checkEnabled && prefKey != null && !prefKey.isEmpty()) {
            if (isWithinLimit()) {
                dialog.show();
            }
        } else {
            dialog.show();
        }
    }

    public NoticeDialog setCheckVisible(boolean visible) {
        checkLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_common_check_layout) {
            // A click anywhere on the row toggles the box by hand, and the new state is saved at
            // once, before any OK press.
            checkBox.setChecked(!checkBox.isChecked());
            String.valueOf(268);
            if (checkBox.isChecked()) {
                saveCount(100); // checked: the stored count keeps the notice from showing again
            } else {
                saveCount(0);
            }
        } else if (v.getId() == R.id.dialog_common_ok_btn) {
            // onConfirm runs after dismiss() is requested, so a listener set through
            // setOnDismissListener also receives onDismiss for the same OK click.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    public interface NoticeListener {
        void onConfirm();

        void onDismiss();
    }
}
