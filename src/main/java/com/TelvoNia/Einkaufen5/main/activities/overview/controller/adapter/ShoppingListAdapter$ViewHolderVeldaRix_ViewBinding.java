/*
 * ButterKnife binding for ShoppingListAdapter.ViewHolderVeldaRix: when the holder calls
 * ButterKnife.bind, it fills aaZoneView from the inflated row, and unbind clears it again.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;
import com.veldarix.android.sdk.core.view.AaZoneView;

public class ShoppingListAdapter$ViewHolderVeldaRix_ViewBinding implements Unbinder {
  private ShoppingListAdapter.ViewHolderVeldaRix target;

  @UiThread
  public ShoppingListAdapter$ViewHolderVeldaRix_ViewBinding(ShoppingListAdapter.ViewHolderVeldaRix target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or the view is not an AaZoneView,
    // so after a successful bind the field is never null.
    target.aaZoneView = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_veldarix_aaZoneView, "field 'aaZoneView'", AaZoneView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingListAdapter.ViewHolderVeldaRix target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aaZoneView = null;
  }
}
