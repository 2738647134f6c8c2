/*
 * Binds the header holder's two TextViews by view id and clears them again on unbind.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterDirection$ViewHolderHeader_ViewBinding implements Unbinder {
  private AdapterDirection.ViewHolderHeader target;

  @UiThread
  public AdapterDirection$ViewHolderHeader_ViewBinding(AdapterDirection.ViewHolderHeader target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the inflated layout or the view is
    // not a TextView.
    target.tvCookTime = Utils.findRequiredViewAsType(source, R.id.fragment_directions_header_tv_prepTime, "field 'tvCookTime'", TextView.class);
    target.tvPrepTime = Utils.findRequiredViewAsType(source, R.id.fragment_directions_header_tv_cookTime, "field 'tvPrepTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterDirection.ViewHolderHeader target = this.target;
    // The target is nulled on the first unbind, so a second call throws IllegalStateException
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCookTime = null;
    target.tvPrepTime = null;
  }
}
