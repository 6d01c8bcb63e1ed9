/*
 * Shows a list of choices as a platform AlertDialog with one row checkable. Builder collects the
 * theme, title, rows, the preset row and the callback, and show() builds, shows and wraps the
 * dialog in one go. Each tap calls the callback with the dialog, the row's view, its index and its
 * text, and the callback's answer decides whether the dialog closes.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

/**
 * Single-choice list dialog built with Builder. The callback gets the chosen row; returning true
 * closes the dialog.
 */
public class ChoiceDialog {
    /**
     * The platform dialog made by Builder.show(); dismiss and isShowing act on it directly.
     */
    public AlertDialog dialog;

    public ChoiceDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface SingleChoiceCallback {
        boolean onSelection(ChoiceDialog dialog, View itemView, int which, CharSequence text);
    }

    public static class Builder {
        public final Context context;
        public DialogTheme theme = DialogTheme.LIGHT;
        public CharSequence title;
        public CharSequence[] items = new CharSequence[0];
        /**
         * -1 leaves no row checked when the dialog opens.
         */
        public int selectedIndex = -1;
        public SingleChoiceCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTheme(DialogTheme theme) {
            this.theme = theme;
            return this;
        }

        public Builder setTitle(int titleRes) {
            this.title = context.getString(titleRes);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setItems(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder setSingleChoice(int selectedIndex, SingleChoiceCallback callback) {
            this.selectedIndex = selectedIndex;
            this.callback = callback;
            return this;
        }

        public ChoiceDialog show() {
            // Any theme other than DARK, including the LIGHT default, gives the device's light
            // dialog style.
            int themeRes = theme == DialogTheme.DARK ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
            AlertDialog.Builder builder = new AlertDialog.Builder(context, themeRes);
            if (title != null) {
                builder.setTitle(title);
            }
            // A one-slot array lets the click listener, built before the dialog exists, reach the
            // ChoiceDialog made below. The slot is filled before show(), so no tap can find it
            // empty.
            final ChoiceDialog[] holder = new ChoiceDialog[1];
            builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    ListView listView = holder[0].dialog.getListView();
                    // The list view holds views only for the rows on screen, so the row index is
                    // shifted by the first visible position. For example, a tap on row 7 while row
                    // 3 is at the top gives child 4. A row that is not laid out gives a null view.
                    View itemView = listView.getChildAt(which - listView.getFirstVisiblePosition());
                    // With no callback every tap closes the dialog; otherwise it closes only when
                    // the callback returns true.
                    if (callback == null || callback.onSelection(holder[0], itemView, which, items[which])) {
                        dialogInterface.dismiss();
                    }
                }
            });
            holder[0] = new ChoiceDialog(builder.create());
            holder[0].dialog.show();
            return holder[0];
        }
    }
}
