/*
 * Wraps two AlertDialog forms behind one listener. show() asks a yes/no question with title as the
 * message and reports RESULT_CONFIRM or RESULT_CANCEL. show(int) lists the rank names and reports
 * the picked index. Both report through the same int, so a 1 from the confirm form and list index
 * 1 look alike to the listener. The last dialog built is kept in dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.dalsabex.damonps2.R;

/**
 * Picks the order of the game library (R.array.recent_menu_rank: recent, score, name, ...; the
 * last entry opens the attribute search). The picked index goes to the listener.
 */
public class RankPicker {
    public static final int RESULT_CONFIRM = 1;
    public static final int RESULT_CANCEL = 0;
    public Activity activity;
    public String title;
    public String value;
    public boolean cancelable;
    public OnRankSelectedListener listener;
    public AlertDialog dialog;

    public RankPicker(Activity activity, String title, String value, boolean cancelable) {
        this.activity = activity;
        this.title = title;
        this.value = value;
        this.cancelable = cancelable;
    }

    public RankPicker setOnRankSelectedListener(OnRankSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public RankPicker setOnResultListener(OnRankSelectedListener listener) {
        return setOnRankSelectedListener(listener);
    }

    /**
     * Shows title as a message with confirm and cancel; the listener gets RESULT_CONFIRM or RESULT_CANCEL.
     */
    public void show() {
        // Nothing is shown on a missing or finishing activity, and the listener is not called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // When cancelable is true, back or an outside tap closes the dialog without calling either
        // button, so the listener hears nothing.
        dialog = new AlertDialog.Builder(activity)
                .setCancelable(cancelable)
                .setMessage(title)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) {
                        listener.onRankSelected(RESULT_CONFIRM);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onRankSelected(RESULT_CANCEL);
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * checked is the entry shown as chosen.
     */
    public void show(int checked) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The names come from R.array.recent_menu_rank, and positions in that array are the
        // numbers the listener receives.
        String[] rankNames = activity.getResources().getStringArray(R.array.recent_menu_rank);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setCancelable(cancelable)
                .setSingleChoiceItems(rankNames, checked, (d, which) -> {
                    d.dismiss();
                    if (listener != null) {
                        listener.onRankSelected(which);
                    }
                });
        // A null or empty title leaves the list dialog without a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        dialog = builder.create();
        dialog.show();
    }

    public interface OnRankSelectedListener {
        void onRankSelected(int rankLevel);
    }
}
