/*
 * Stores four views of the local archive screen in LocalArchiveFragment's fields when constructed,
 * and sets them back to null on unbind, which may run only once.
 */
package com.dalsabex.damonps2.emu.cloudarchive;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

public class LocalArchiveFragment_ViewBinding implements Unbinder {
  public LocalArchiveFragment target;

  @UiThread
  public LocalArchiveFragment_ViewBinding(LocalArchiveFragment target, View source) {
    this.target = target;

    // Lookups search only under source, so the app-bar coin ids shared with the cloud archive
    // screen resolve to this fragment's own views; a missing id or wrong class throws.
    target.slotCountView = Utils.findRequiredViewAsType(source, R.id.mylocalarchivecount, "field 'mLocalArchiveCount'", TextView.class);
    target.coinCountView = Utils.findRequiredViewAsType(source, R.id.appbarCoinText, "field 'mCoinCount'", TextView.class);
    target.coinLayout = Utils.findRequiredViewAsType(source, R.id.appbarCoinLayout, "field 'mCoinLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.localarchive_rv, "field 'localArchiveRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalArchiveFragment target = this.target;
    // A second unbind throws here, because the field was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slotCountView = null;
    target.coinCountView = null;
    target.coinLayout = null;
    target.recyclerView = null;
  }
}
