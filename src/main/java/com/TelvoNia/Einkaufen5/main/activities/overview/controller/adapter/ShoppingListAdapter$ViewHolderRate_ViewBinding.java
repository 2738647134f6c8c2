/*
 * ButterKnife binding for ShoppingListAdapter.ViewHolderRate: it fills the three choice text views
 * from the inflated row and clears them all on unbind.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ShoppingListAdapter$ViewHolderRate_ViewBinding implements Unbinder {
  private ShoppingListAdapter.ViewHolderRate target;

  @UiThread
  public ShoppingListAdapter$ViewHolderRate_ViewBinding(ShoppingListAdapter.ViewHolderRate target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or not a TextView, so the holder's constructor can
    // attach all three click listeners right after binding.
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_rate_tv_rate, "field 'tvRate'", TextView.class);
    target.tvLater = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_rate_tv_later, "field 'tvLater'", TextView.class);
    target.tvNever = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_rate_tv_never, "field 'tvNever'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingListAdapter.ViewHolderRate target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRate = null;
    target.tvLater = null;
    target.tvNever = null;
  }
}
