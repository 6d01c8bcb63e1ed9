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

/**
 * Fills the fragment's view fields from source; unbind nulls them so the fragment stops holding
 * the old view tree.
 */
public class CloudArchiveFragment_ViewBinding implements Unbinder {
  public CloudArchiveFragment target;

  @UiThread
  public CloudArchiveFragment_ViewBinding(CloudArchiveFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted string names the field in that error.
    target.networkError = Utils.findRequiredViewAsType(source, R.id.toolbar_network_error_archive, "field 'networkError'", LinearLayout.class);
    target.mArchiveCountTv = Utils.findRequiredViewAsType(source, R.id.mycloudarchiveTv, "field 'mArchiveCountTv'", TextView.class);
    target.mCoinCount = Utils.findRequiredViewAsType(source, R.id.appbarCoinText, "field 'mCoinCount'", TextView.class);
    target.mCoinLayout = Utils.findRequiredViewAsType(source, R.id.appbarCoinLayout, "field 'mCoinLayout'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCloudArchiveRv = Utils.findRequiredViewAsType(source, R.id.mycloudarchive_rv, "field 'mCloudArchiveRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudArchiveFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.networkError = null;
    target.mArchiveCountTv = null;
    target.mCoinCount = null;
    target.mCoinLayout = null;
    target.mSwipeRefreshLayout = null;
    target.mCloudArchiveRv = null;
  }
}
