/*
 * Binds DownloadGameActivity's title, header text, list and progress overlay from the given view
 * tree and routes back-icon clicks to its onClick. unbind clears those four fields and the
 * listener, and throws if called a second time.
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

public class DownloadGameActivity_ViewBinding implements Unbinder {
    public DownloadGameActivity target;
    /**
     * The back icon has no activity field; this reference exists so unbind can remove its
     * listener.
     */
    public View backView;

    @UiThread
    public DownloadGameActivity_ViewBinding(final DownloadGameActivity target, View source) {
        this.target = target;
        // These ids match the activity's @BindView annotations; a missing id or a view of another
        // type throws here with a message naming the field.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_title_tv, "field 'mTitle'", TextView.class);
        target.downloadedInfo = Utils.findRequiredViewAsType(source, R.id.downloaded_info, "field 'downloadedInfo'", TextView.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.download_recyclerview, "field 'mRecycleView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_layout, "field 'mProgressBar'", FrameLayout.class);
        View view = Utils.findRequiredView(source, R.id.titlebar_back_ic, "method 'onClick'");
        this.backView = view;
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
        DownloadGameActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the cleanup makes any later unbind call hit the check above.
        this.target = null;
        target.mTitle = null;
        target.downloadedInfo = null;
        target.mRecycleView = null;
        target.mProgressBar = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
