/*
 * ButterKnife binding for ShoppingListAdapter.ViewHolderHeader that fills the subheader TextView
 * from the inflated row and clears it on unbind.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ShoppingListAdapter$ViewHolderHeader_ViewBinding implements Unbinder {
  private ShoppingListAdapter.ViewHolderHeader target;

  @UiThread
  public ShoppingListAdapter$ViewHolderHeader_ViewBinding(ShoppingListAdapter.ViewHolderHeader target,
      View source) {
    this.target = target;

    // Throws if the subheader id is missing or not a TextView, naming field 'tvHeader' in the
    // message.
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.row_overview_subheader_tv, "field 'tvHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingListAdapter.ViewHolderHeader target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeader = null;
  }
}
