/*
 * Fills an AdapterAddItems.ViewHolder's root layout, name text and checkbox fields with views
 * found by id in a row view, and sets them to null again on unbind. Each lookup is required and
 * typed, so a row layout that lacks one of these ids fails when the holder is built.
 */
package com.TelvoNia.Einkaufen5.shoppingList.addItems.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterAddItems$ViewHolder_ViewBinding implements Unbinder {
  private AdapterAddItems.ViewHolder target;

  @UiThread
  public AdapterAddItems$ViewHolder_ViewBinding(AdapterAddItems.ViewHolder target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.row_add_items_root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.tName = Utils.findRequiredViewAsType(source, R.id.row_add_items_tvName, "field 'tName'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.row_add_items_checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterAddItems.ViewHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.tName = null;
    target.checkBox = null;
  }
}
