/*
 * Builds a Dialog from the advanced-search layout and gathers its 13 attribute text views into one
 * array in id order, so attribute N sits at index N-1. All views share the caller's click
 * listener. Index 10 (attribute 11) shows the app's attribute label, and index 8 sends its trimmed
 * text through onFieldChanged. onFieldChanged passes on only changed text, as a SearchFilter
 * carrying the view's tag. show and dismiss check the dialog's state before acting.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;

/**
 * The attribute search of the game library in landscape (in portrait the panel is part of the
 * fragment's layout): the same 13 attribute views. Clicks on them go to the given listener; the
 * text field (attribute 9) reports a type-3 filter to the search listener as it changes.
 */
public class AdvancedSearchDialog {
    public Activity activity;
    public Dialog dialog;
    public TextView[] attributeViews;
    public SearchListener searchListener;
    /**
     * Starts empty, so a field that stays blank or gains only spaces never triggers a search.
     */
    public String lastText = "";

    public AdvancedSearchDialog(Activity activity, String title, boolean cancelable, View.OnClickListener clickListener) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_advanced_search);
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        attributeViews = new TextView[]{
                dialog.findViewById(R.id.game_attribute_1),
                dialog.findViewById(R.id.game_attribute_2),
                dialog.findViewById(R.id.game_attribute_3),
                dialog.findViewById(R.id.game_attribute_4),
                dialog.findViewById(R.id.game_attribute_5),
                dialog.findViewById(R.id.game_attribute_6),
                dialog.findViewById(R.id.game_attribute_7),
                dialog.findViewById(R.id.game_attribute_8),
                dialog.findViewById(R.id.game_attribute_9),
                dialog.findViewById(R.id.game_attribute_10),
                dialog.findViewById(R.id.game_attribute_11),
                dialog.findViewById(R.id.game_attribute_12),
                dialog.findViewById(R.id.game_attribute_13),
        };
        attributeViews[10].setText(MyApp.attributeLabels.getLabel());
        attributeViews[8].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because the text is trimmed, added leading or trailing spaces give the same
                // string, and onFieldChanged drops it.
                onFieldChanged(s.toString().trim());
            }
        });
        for (TextView v : attributeViews) {
            v.setOnClickListener(clickListener);
        }
    }

    public final void onFieldChanged(String text) {
        // For example, typing "ff" and then "ff " sends one search, not two.
        if (lastText.equals(text)) {
            return;
        }
        lastText = text;
        if (searchListener != null) {
            // The tag becomes the filter's second value, or empty text when no tag is set; false
            // is passed as the clear argument.
            Object tag = attributeViews[8].getTag();
            searchListener.onSearch(false, new SearchFilter(text, tag == null ? "" : tag.toString(), 3));
        }
    }

    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    public void show() {
        // A finishing activity cannot host the dialog, and the isShowing check stops repeated
        // calls from showing it twice.
        if (activity != null && !activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface SearchListener {
        void onSearch(boolean clear, SearchFilter filter);
    }
}
