/*
 * Binds seven views of DownloadManageActivity from the given view tree and sends back-icon clicks
 * to the activity's onClick. The seven are the title, menu text, download summary, total remaining
 * time and speed texts, list and progress overlay. unbind reverses every assignment and removes
 * the listener; calling it again throws because target has already been cleared.
 */
package com.dalsabex.damonps2.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

public class DownloadManageActivity_ViewBinding implements Unbinder {
    public DownloadManageActivity target;
    /**
     * Kept so unbind can detach the listener from the back icon, which has no field of its own on
     * the activity.
     */
    public View backView;

    @UiThread
    public DownloadManageActivity_ViewBinding(final DownloadManageActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws with a message naming the field if the id is absent or the
        // view is not the expected type, so the layout and the activity's fields must stay in
        // step.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_title_tv, "field 'mTitle'", TextView.class);
        target.mMenu = Utils.findRequiredViewAsType(source, R.id.titlebar_menu_tv, "field 'mMenu'", TextView.class);
        target.downloadInfo = Utils.findRequiredViewAsType(source, R.id.download_info, "field 'downloadInfo'", TextView.class);
        target.totalLeftTime = Utils.findRequiredViewAsType(source, R.id.download_left_time_tv, "field 'totalLeftTime'", TextView.class);
        target.totalSpeed = Utils.findRequiredViewAsType(source, R.id.download_total_speed_tv, "field 'totalSpeed'", TextView.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.download_recyclerview, "field 'mRecycleView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_layout, "field 'mProgressBar'", FrameLayout.class);
        View view = Utils.findRequiredView(source, R.id.titlebar_back_ic, "method 'onClick'");
        this.backView = view;
        // The debounced listener captures target and passes the clicked view to onClick, which
        // receives the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        DownloadManageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitle = null;
        target.mMenu = null;
        target.downloadInfo = null;
        target.totalLeftTime = null;
        target.totalSpeed = null;
        target.mRecycleView = null;
        target.mProgressBar = null;
        // Removing the listener drops the view's hold on the activity captured by the anonymous
        // listener.
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
