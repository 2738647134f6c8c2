/*
 * ButterKnife binding for ShoppingListAdapter.ViewHolderSwitchToEmail that fills the more info
 * button from the inflated row and clears it on unbind.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ShoppingListAdapter$ViewHolderSwitchToEmail_ViewBinding implements Unbinder {
  private ShoppingListAdapter.ViewHolderSwitchToEmail target;

  @UiThread
  public ShoppingListAdapter$ViewHolderSwitchToEmail_ViewBinding(
      ShoppingListAdapter.ViewHolderSwitchToEmail target, View source) {
    this.target = target;

    // Throws if the button id is missing or the view is not a Button, so the holder's constructor
    // can attach its click listener right after binding.
    target.bMoreInfo = Utils.findRequiredViewAsType(source, R.id.view_overview_shoppinglist_switch_to_email_button_more_info, "field 'bMoreInfo'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingListAdapter.ViewHolderSwitchToEmail target = this.target;
    // A second unbind throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bMoreInfo = null;
  }
}
