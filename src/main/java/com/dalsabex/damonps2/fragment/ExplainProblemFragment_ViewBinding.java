/*
 * Finds the WebView of an ExplainProblemFragment inside a root view and stores it in the fragment,
 * then clears that field on unbind; unbind may run only once per binding.
 */
package com.dalsabex.damonps2.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

public class ExplainProblemFragment_ViewBinding implements Unbinder {
  public ExplainProblemFragment target;

  @UiThread
  public ExplainProblemFragment_ViewBinding(ExplainProblemFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.explain_WebView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExplainProblemFragment target = this.target;
    // A second unbind on the same binding throws here, because target was set to null by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
