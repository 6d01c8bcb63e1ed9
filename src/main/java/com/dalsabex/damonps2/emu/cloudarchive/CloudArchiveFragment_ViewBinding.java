/*
 * Wires six views of a cloud archive screen into CloudArchiveFragment's fields: the constructor
 * looks each one up by id inside the given root view and stores it, and unbind sets those fields
 * back to null. The constructor must come first and unbind may run only once; no click listeners
 * are attached here.
 */
package com.dalsabex.damonps2.emu.cloudarchive;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

public class CloudArchiveFragment_ViewBinding implements Unbinder {
  public CloudArchiveFragment target;

  @UiThread
  public CloudArchiveFragment_ViewBinding(CloudArchiveFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is of another
    // class; the quoted text only feeds that error message.
    target.networkErrorLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_network_error_archive, "field 'networkError'", LinearLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.mycloudarchiveTv, "field 'mArchiveCountTv'", TextView.class);
    target.coinText = Utils.findRequiredViewAsType(source, R.id.appbarCoinText, "field 'mCoinCount'", TextView.class);
    target.coinLayout = Utils.findRequiredViewAsType(source, R.id.appbarCoinLayout, "field 'mCoinLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.archiveList = Utils.findRequiredViewAsType(source, R.id.mycloudarchive_rv, "field 'mCloudArchiveRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudArchiveFragment target = this.target;
    // Copying target to a local and clearing the field first makes a second unbind throw here
    // instead of nulling the fragment's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.networkErrorLayout = null;
    target.titleText = null;
    target.coinText = null;
    target.coinLayout = null;
    target.refreshLayout = null;
    target.archiveList = null;
  }
}
