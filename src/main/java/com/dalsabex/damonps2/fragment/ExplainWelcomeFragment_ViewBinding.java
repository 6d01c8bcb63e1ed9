/*
 * Binds the welcome title of an ExplainWelcomeFragment and makes clicks on two views, next and
 * finish, call the fragment's single onClick method with the clicked view. References to both
 * views are kept so unbind can detach their listeners. unbind clears the title field and both
 * listeners, and may run only once per binding.
 */
package com.dalsabex.damonps2.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsabex.damonps2.free.R;

public class ExplainWelcomeFragment_ViewBinding implements Unbinder {
  public ExplainWelcomeFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the fragment never receives it.
   */
  public View nextButton;

  public View finishButton;

  @UiThread
  public ExplainWelcomeFragment_ViewBinding(final ExplainWelcomeFragment target, View source) {
    this.target = target;

    target.welcomeTitle = Utils.findRequiredViewAsType(source, R.id.welcomeTitle, "field 'welcomeTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_explain_next, "method 'onClick'");
    nextButton = view;
    // DebouncingOnClickListener passes on one click and then drops others until it resets, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_explain_finish, "method 'onClick'");
    finishButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExplainWelcomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeTitle = null;

    // Listeners hold the fragment through target, so they are removed before the references are
    // dropped; otherwise the views would keep the fragment reachable.
    nextButton.setOnClickListener(null);
    nextButton = null;
    finishButton.setOnClickListener(null);
    finishButton = null;
  }
}
