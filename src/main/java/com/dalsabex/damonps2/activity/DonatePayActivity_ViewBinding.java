/*
 * Wires a layout to DonatePayActivity when constructed and undoes that wiring in unbind, which
 * clears the two fields, removes the back icon's listener and refuses a second call.
 */
package com.dalsabex.damonps2.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

/**
 * Binds the title text and recycler view of DonatePayActivity. The back icon has no field and only
 * routes clicks to onBackClick.
 */
public class DonatePayActivity_ViewBinding implements Unbinder {
    public DonatePayActivity target;
    /**
     * Kept only so unbind can detach the listener from the same back icon view.
     */
    public View backView;

    @UiThread
    public DonatePayActivity_ViewBinding(final DonatePayActivity target, View source) {
        this.target = target;
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titlebar_title_tv, "field 'titleText'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.traffic_pay_recyclerview, "field 'recyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.titlebar_back_ic, "method 'onBackClick'");
        this.backView = view;
        // The listener captures target, so the activity stays reachable from this view until
        // unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        DonatePayActivity target = this.target;
        // A null target means unbind already ran; throwing here stops the cleanup from
        // dereferencing the already cleared backView.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleText = null;
        target.recyclerView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
