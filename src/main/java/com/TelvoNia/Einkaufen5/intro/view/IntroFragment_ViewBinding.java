/*
 * Binds the slide fragment's views and wires a click on the terms view to openToS, then undoes
 * both on unbind. Every lookup is required, so a layout missing any of the five ids fails at bind
 * time.
 */
package com.TelvoNia.Einkaufen5.intro.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  /**
   * Kept separately so unbind can remove the click listener after the fragment's field has been
   * nulled.
   */
  private View tosView;

  @UiThread
  public IntroFragment_ViewBinding(final IntroFragment target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.fragment_intro_root, "field 'rootView'", ViewGroup.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.fragment_intro_iv, "field 'imageView'", ImageView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.fragment_intro_tv_title, "field 'textViewTitle'", TextView.class);
    target.textViewDesc = Utils.findRequiredViewAsType(source, R.id.fragment_intro_tv_desc, "field 'textViewDesc'", TextView.class);
    tosView = Utils.findRequiredView(source, R.id.fragment_intro_tos, "field 'textViewToS'");
    target.textViewToS = Utils.castView(tosView, R.id.fragment_intro_tos, "field 'textViewToS'", TextView.class);
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls openToS once.
    tosView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openToS();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.imageView = null;
    target.textViewTitle = null;
    target.textViewDesc = null;
    target.textViewToS = null;

    // Removing the listener drops its reference to the fragment, so the view no longer keeps the
    // fragment reachable.
    tosView.setOnClickListener(null);
    tosView = null;
  }
}
