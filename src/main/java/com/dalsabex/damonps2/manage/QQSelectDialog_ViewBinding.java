/*
 * Binds the group dialog's title and list views by id in the constructor and nulls them in unbind,
 * which throws if it is called a second time.
 */
package com.dalsabex.damonps2.manage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

public class QQSelectDialog_ViewBinding implements Unbinder {
  public QQSelectDialog target;

  @UiThread
  public QQSelectDialog_ViewBinding(QQSelectDialog target, View source) {
    this.target = target;

    // Both views are required; a missing id or a wrong view type throws while the binding is being
    // built.
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.dialog_select_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QQSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.mRecyclerView = null;
  }
}
