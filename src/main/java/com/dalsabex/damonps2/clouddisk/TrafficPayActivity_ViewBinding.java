/*
 * Connects TrafficPayActivity's annotated fields and click handler to the views of the inflated
 * layout. The constructor looks up each required view and stores it on the activity, and it gives
 * the check box, the agreement text and the back icon debounced click listeners that all call
 * onViewClick. It keeps those three views, so unbind can remove their listeners later. unbind
 * clears the activity's view fields and listeners; because target is set to null, a second call
 * throws.
 */
package com.dalsabex.damonps2.clouddisk;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

public class TrafficPayActivity_ViewBinding implements Unbinder {
  public TrafficPayActivity target;

  public View readCheckView;

  public View readTextView;

  public View backView;

  @UiThread
  public TrafficPayActivity_ViewBinding(final TrafficPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name when the id is missing from the
    // layout or the view has the wrong type.
    target.titleBarName = Utils.findRequiredViewAsType(source, R.id.titlebar_title_tv, "field 'titleBarName'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.traffic_pay_description, "field 'descriptionTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.traffic_pay_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // The check box is both a bound field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.traffic_pay_read_check, "field 'mCheckBox' and method 'onViewClick'");
    target.mCheckBox = Utils.castView(view, R.id.traffic_pay_read_check, "field 'mCheckBox'", CheckBox.class);
    readCheckView = view;
    // ButterKnife's debouncing listener drops a click that arrives during the same frame as the
    // one before it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.traffic_pay_read_text, "field 'mReadText' and method 'onViewClick'");
    target.mReadText = Utils.castView(view, R.id.traffic_pay_read_text, "field 'mReadText'", TextView.class);
    readTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebar_back_ic, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficPayActivity target = this.target;
    // A second call fails here rather than clearing fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarName = null;
    target.descriptionTv = null;
    target.mRecyclerView = null;
    target.mCheckBox = null;
    target.mReadText = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    readCheckView.setOnClickListener(null);
    readCheckView = null;
    readTextView.setOnClickListener(null);
    readTextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
