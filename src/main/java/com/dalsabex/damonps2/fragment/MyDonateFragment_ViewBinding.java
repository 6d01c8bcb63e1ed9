/*
 * Binds MyDonateFragment's RecyclerView and SwipeRefreshLayout from the inflated layout, and
 * construction throws if either id is missing or holds another class. No listeners are attached,
 * so unbind() only nulls the two fields and may run once.
 */
package com.dalsabex.damonps2.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

public class MyDonateFragment_ViewBinding implements Unbinder {
  public MyDonateFragment target;

  @UiThread
  public MyDonateFragment_ViewBinding(MyDonateFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.subscribe_Record_rv, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDonateFragment target = this.target;
    // this.target doubles as the bound flag: clearing it before nulling the fields makes a
    // repeated unbind() throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefresh = null;
  }
}
