/*
 * Binds ToSActivity's heading field and attaches its two @OnClick methods to the continue button
 * and the terms text. It keeps references to both clicked views so that unbind can detach their
 * listeners. After unbind, those views no longer call the activity's methods.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ToSActivity_ViewBinding implements Unbinder {
  private ToSActivity target;

  private View viewContinue;

  private View viewToSText;

  @UiThread
  public ToSActivity_ViewBinding(ToSActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToSActivity_ViewBinding(final ToSActivity target, View source) {
    this.target = target;

    View view;
    target.textViewLister = Utils.findRequiredViewAsType(source, R.id.tos_lister_tv, "field 'textViewLister'", TextView.class);
    // The quoted text names the handler method in the error thrown when the id is absent.
    view = Utils.findRequiredView(source, R.id.tos_button, "method 'onContinueClicked'");
    viewContinue = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a fast
    // double tap runs onContinueClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tos_tv, "method 'onToSTextClicked'");
    viewToSText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToSTextClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToSActivity target = this.target;
    // A second unbind call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewLister = null;

    // Listeners are removed before the view references are dropped, so the views stop calling into
    // the activity.
    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewToSText.setOnClickListener(null);
    viewToSText = null;
  }
}
