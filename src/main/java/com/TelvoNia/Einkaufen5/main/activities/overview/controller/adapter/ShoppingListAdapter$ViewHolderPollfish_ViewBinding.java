/*
 * ButterKnife binding for ShoppingListAdapter.ViewHolderPollfish that fills the card root from the
 * inflated row and clears it on unbind.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ShoppingListAdapter$ViewHolderPollfish_ViewBinding implements Unbinder {
  private ShoppingListAdapter.ViewHolderPollfish target;

  @UiThread
  public ShoppingListAdapter$ViewHolderPollfish_ViewBinding(ShoppingListAdapter.ViewHolderPollfish target,
      View source) {
    this.target = target;

    // Throws if the root id is missing or is not a CardView, so the click listener set in
    // onBindViewHolder always has a view to attach to.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.view_pollfish_survey_overviewshoppinglist_root_layout, "field 'rootLayout'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingListAdapter.ViewHolderPollfish target = this.target;
    // A second unbind throws, since target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
  }
}
