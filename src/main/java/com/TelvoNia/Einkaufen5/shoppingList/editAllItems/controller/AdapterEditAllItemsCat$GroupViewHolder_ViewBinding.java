/*
 * Fills the @BindView fields of AdapterEditAllItemsCat.GroupViewHolder from its header row view,
 * and clears them again. Utils.findRequiredViewAsType throws if an id is missing or has the wrong
 * widget type, and names the field in the message.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editAllItems.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterEditAllItemsCat$GroupViewHolder_ViewBinding implements Unbinder {
  private AdapterEditAllItemsCat.GroupViewHolder target;

  @UiThread
  public AdapterEditAllItemsCat$GroupViewHolder_ViewBinding(AdapterEditAllItemsCat.GroupViewHolder target,
      View source) {
    this.target = target;

    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.row_add_item_cat_text, "field 'tvCategoryName'", TextView.class);
    target.ivDropDown = Utils.findRequiredViewAsType(source, R.id.row_add_item_cat, "field 'ivDropDown'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterEditAllItemsCat.GroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind fails the null check above with
    // IllegalStateException.
    this.target = null;

    target.tvCategoryName = null;
    target.ivDropDown = null;
  }
}
