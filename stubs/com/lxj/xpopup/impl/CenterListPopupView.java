// Stand-in for com.lxj.xpopup.impl.CenterListPopupView (XPopup): only the members this app calls (obfuscated names as the app calls them); a plain list dialog.
package com.lxj.xpopup.impl;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.IndexedStringListener;

/**
 * A titled single-choice list shown in a dialog. Picking a row dismisses the popup and reports
 * the row's index and text.
 */
public class CenterListPopupView extends FrameLayout {
    /** Popup settings object handed over by the app's builder; kept as given. */
    public Object OooOO0;

    private final int bindLayoutId;
    private final int bindItemLayoutId;
    private CharSequence title;
    private String[] data = new String[0];
    private int checkedPosition = -1;
    private IndexedStringListener selectListener;
    private Dialog dialog;

    /**
     * @param bindLayoutId     a custom popup layout, or 0 for the built-in one
     * @param bindItemLayoutId a custom row layout with a TextView as its root or with id text1, or 0
     */
    public CenterListPopupView(Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
        this.bindItemLayoutId = bindItemLayoutId;
    }

    /** setStringData */
    public CenterListPopupView Oooo0oO(CharSequence title, String[] data, int[] iconIds) {
        this.title = title;
        this.data = data != null ? data : new String[0];
        return this;
    }

    /** setCheckedPosition: the row shown as checked, -1 for none */
    public CenterListPopupView Oooo0o0(int position) {
        this.checkedPosition = position;
        return this;
    }

    /** setOnSelectListener */
    public CenterListPopupView Oooo0o(IndexedStringListener listener) {
        this.selectListener = listener;
        return this;
    }

    public CenterListPopupView show() {
        if (dialog != null && dialog.isShowing()) {
            return this;
        }
        removeAllViews();
        Context context = getContext();
        ListView listView = null;
        if (bindLayoutId != 0) {
            View root = LayoutInflater.from(context).inflate(bindLayoutId, this, true);
            listView = findListView(root);
        }
        if (listView == null) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
                titleView.setPadding(pad, pad, pad, pad / 2);
                titleView.setTextSize(18);
                titleView.setText(title);
                root.addView(titleView);
            }
            listView = new ListView(context);
            root.addView(listView);
            removeAllViews();
            addView(root);
        }
        int rowLayout = bindItemLayoutId != 0 ? bindItemLayoutId : android.R.layout.simple_list_item_single_choice;
        ArrayAdapter<String> adapter = bindItemLayoutId != 0
                ? new ArrayAdapter<>(context, rowLayout, android.R.id.text1, data)
                : new ArrayAdapter<>(context, rowLayout, data);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (checkedPosition >= 0 && checkedPosition < data.length) {
            listView.setItemChecked(checkedPosition, true);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            checkedPosition = position;
            dismiss();
            if (selectListener != null) {
                selectListener.onResult(position, data[position]);
            }
        });
        dialog = new Dialog(context);
        dialog.setContentView(this);
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
