// Stand-in for com.lxj.xpopup.impl.ConfirmPopupView (XPopup): only the members this app calls (obfuscated names as the app calls them); a plain dialog.
package com.lxj.xpopup.impl;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.CancelListener;
import unnamed.ConfirmListener;

/**
 * Title, message and a cancel and a confirm button, shown in a dialog. Each button dismisses the
 * popup and then calls its listener.
 */
public class ConfirmPopupView extends FrameLayout {
    /** Popup settings object handed over by the app's builder; kept as given. */
    public Object OooOO0;
    /** isHideCancel: when true the cancel button is not shown. */
    public boolean OoooOOO;

    private final int layoutId;
    private CharSequence title;
    private CharSequence content;
    private CharSequence hint;
    private CharSequence cancelText;
    private CharSequence confirmText;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;
    private Dialog dialog;

    /**
     * @param layoutId a custom layout to inflate, or 0 for the built-in one
     */
    public ConfirmPopupView(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    /** setTitleContent */
    public ConfirmPopupView Oooo0o(CharSequence title, CharSequence content, CharSequence hint) {
        this.title = title;
        this.content = content;
        this.hint = hint;
        return this;
    }

    /** setCancelText */
    public ConfirmPopupView Oooo0O0(CharSequence text) {
        this.cancelText = text;
        return this;
    }

    /** setConfirmText */
    public ConfirmPopupView Oooo0OO(CharSequence text) {
        this.confirmText = text;
        return this;
    }

    /** setListener */
    public ConfirmPopupView Oooo0o0(ConfirmListener confirmListener, CancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    public ConfirmPopupView show() {
        if (dialog != null && dialog.isShowing()) {
            return this;
        }
        removeAllViews();
        if (layoutId != 0) {
            // The custom layout is inflated as it is, and no title, text or listener is bound to
            // its views in this stub. XPopup expects a custom confirm layout to contain its title,
            // content, cancel and confirm views, and it fills and wires them.
            LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        } else {
            addView(buildDefaultLayout());
        }
        dialog = new Dialog(getContext());
        dialog.setContentView(this);
        dialog.setOnCancelListener(d -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }

    private View buildDefaultLayout() {
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            root.addView(titleView);
        }
        TextView contentView = new TextView(context);
        contentView.setText(!TextUtils.isEmpty(content) ? content : hint);
        contentView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (!OoooOOO) {
            Button cancel = new Button(context);
            cancel.setText(cancelText != null ? cancelText : context.getString(android.R.string.cancel));
            cancel.setOnClickListener(v -> {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            });
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        Button confirm = new Button(context);
        confirm.setText(confirmText != null ? confirmText : context.getString(android.R.string.ok));
        confirm.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }
}
