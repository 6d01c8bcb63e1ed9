/*
 * Binds the video dialog's title, list, progress panel and progress text by id, and sends clicks
 * on the close view through a debouncing listener to onButtonClick. unbind undoes both and throws
 * if it runs twice.
 */
package com.dalsabex.damonps2.manage;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

public class VideoSelectDialog_ViewBinding implements Unbinder {
  public VideoSelectDialog target;

  /**
   * Kept only so unbind can detach the close listener.
   */
  public View viewClose;

  @UiThread
  public VideoSelectDialog_ViewBinding(final VideoSelectDialog target, View source) {
    this.target = target;

    View view;
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.select_dialog_title, "field 'dialogTitle'", TextView.class);
    // A required view that is missing or of the wrong type throws IllegalStateException here, so a
    // layout that drops one fails as soon as the dialog is built.
    target.mVideoListView = Utils.findRequiredViewAsType(source, com.umeng.umlink.R.id.select_dialog_listview, "field 'mVideoListView'", ListView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.select_dialog_progress_layout, "field 'mProgressBar'", RelativeLayout.class);
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.select_dialog_progress_text, "field 'mProgressText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_dialog_close, "method 'onButtonClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.mVideoListView = null;
    target.mProgressBar = null;
    target.mProgressText = null;

    // Clearing the listener removes the anonymous class's reference to the dialog from a view that
    // may outlive the binding.
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
