/*
 * Connects QrCodeActivity to its layout. The constructor looks up each required view under source
 * and stores four of them in the activity's fields. It also attaches debounced click listeners
 * that forward to the activity's flash, menu, back and key-input handlers. The five views that get
 * listeners are also kept in this object's fields so unbind can detach them later. unbind may run
 * only once, and it clears both the activity fields and those listeners.
 */
package com.dalsabex.damonps2.qrscan;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

public class QrCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null as its marker that the bindings are already
   * cleared.
   */
  public QrCodeActivity target;

  public View viewFlashLight;

  public View viewFlashLightLayout;

  public View viewKeyLayout;

  public View viewBack;

  public View viewMenu;

  @UiThread
  public QrCodeActivity_ViewBinding(final QrCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the quoted text only goes into
    // that error message.
    view = Utils.findRequiredView(source, R.id.qr_code_iv_flash_light, "field 'mIvFlashLight' and method 'onViewClick'");
    target.flashLightButton = Utils.castView(view, R.id.qr_code_iv_flash_light, "field 'mIvFlashLight'", TextView.class);
    viewFlashLight = view;
    // Each view goes to its own handler on target; both flash views toggle the flash.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlashClick(v);
      }
    });
    // Views with no click handler, such as this title and the flash text, are fetched as their
    // type and never kept in a view field here.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titlebar_title_tv, "field 'titleBarName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.titlebar_menu_tv, "field 'selectPic' and method 'onViewClick'");
    target.selectPictureText = Utils.castView(view, R.id.titlebar_menu_tv, "field 'selectPic'", TextView.class);
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
    target.flashLightText = Utils.findRequiredViewAsType(source, R.id.qr_code_iv_flash_light_text, "field 'mTvFlashLightText'", TextView.class);
    // The back icon and the two layouts below are bound only for clicks, so the activity receives
    // no field for them.
    view = Utils.findRequiredView(source, R.id.titlebar_back_ic, "method 'onViewClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qr_code_iv_flash_light_layout, "method 'onViewClick'");
    viewFlashLightLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlashClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qr_code_key_layout, "method 'onViewClick'");
    viewKeyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeyInputClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeActivity target = this.target;
    // A second call throws here instead of running on and calling setOnClickListener on views
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flashLightButton = null;
    target.titleText = null;
    target.selectPictureText = null;
    target.flashLightText = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // activity reachable after unbind.
    viewFlashLight.setOnClickListener(null);
    viewFlashLight = null;
    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFlashLightLayout.setOnClickListener(null);
    viewFlashLightLayout = null;
    viewKeyLayout.setOnClickListener(null);
    viewKeyLayout = null;
  }
}
