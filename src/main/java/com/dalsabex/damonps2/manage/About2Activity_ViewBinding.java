/*
 * Connects an About2Activity to its layout. The constructor looks up each required view by id,
 * stores four of them in the activity's fields, and gives seven clickable views a debouncing
 * listener that forwards the click to the activity's onButtonClick with the clicked view, so that
 * one handler must tell them apart. The binding keeps its own references to those seven views so
 * unbind can detach their listeners later. unbind may run once; it clears the activity's fields
 * and the listeners and drops the target.
 */
package com.dalsabex.damonps2.manage;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

public class About2Activity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  public About2Activity target;

  /**
   * Each view field below keeps a clickable view so unbind can remove its listener; only
   * videoRemove and archiveRemove are also exposed as activity fields.
   */
  public View viewVideoRemove;

  public View viewArchiveRemove;

  public View viewQqGroup;

  public View viewVideoUpload;

  public View viewTitleBarBack;

  public View viewAppUpdate;

  public View viewDeviceInactive;

  @UiThread
  public About2Activity_ViewBinding(final About2Activity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException naming the field if the id is absent from
    // source or the view is not the expected type, so a layout mismatch fails at bind time.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.Dialog_ProgressBar, "field 'mProgressBar'", ProgressBar.class);
    target.titleBarName = Utils.findRequiredViewAsType(source, R.id.activity_manage_title_bar_name, "field 'titleBarName'", TextView.class);
    // One lookup serves both the field and the click method, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.activity_manage_video_remove, "field 'videoRemove' and method 'onButtonClick'");
    target.videoRemove = Utils.castView(view, R.id.activity_manage_video_remove, "field 'videoRemove'", TextView.class);
    viewVideoRemove = view;
    // Debouncing drops clicks on any debounced view that arrive before a post to the main thread
    // re-enables them, so a quick double tap calls onButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_manage_archive_remove, "field 'archiveRemove' and method 'onButtonClick'");
    target.archiveRemove = Utils.castView(view, R.id.activity_manage_archive_remove, "field 'archiveRemove'", TextView.class);
    viewArchiveRemove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    // The next four views only get click handling; the activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.activity_manage_qq_group, "method 'onButtonClick'");
    viewQqGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_manage_video_upload, "method 'onButtonClick'");
    viewVideoUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_manage_title_bar_back, "method 'onButtonClick'");
    viewTitleBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_manage_app_update, "method 'onButtonClick'");
    viewAppUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_manage_device_inactive, "method 'onButtonClick'");
    viewDeviceInactive = view;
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
    About2Activity target = this.target;
    // A second unbind fails fast instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.titleBarName = null;
    target.videoRemove = null;
    target.archiveRemove = null;

    // Removing each listener drops the anonymous class's hold on the activity, so a view that
    // outlives it does not keep it reachable.
    viewVideoRemove.setOnClickListener(null);
    viewVideoRemove = null;
    viewArchiveRemove.setOnClickListener(null);
    viewArchiveRemove = null;
    viewQqGroup.setOnClickListener(null);
    viewQqGroup = null;
    viewVideoUpload.setOnClickListener(null);
    viewVideoUpload = null;
    viewTitleBarBack.setOnClickListener(null);
    viewTitleBarBack = null;
    viewAppUpdate.setOnClickListener(null);
    viewAppUpdate = null;
    viewDeviceInactive.setOnClickListener(null);
    viewDeviceInactive = null;
  }
}
