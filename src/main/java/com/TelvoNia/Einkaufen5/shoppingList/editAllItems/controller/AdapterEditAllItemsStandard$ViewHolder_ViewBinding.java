/*
 * Fills the four @BindView fields of AdapterEditAllItemsStandard.ViewHolder from a row view, and
 * clears them again. Each id must exist in the row view with the listed widget type, or
 * Utils.findRequiredViewAsType throws and names the field. unbind may run only once per binding,
 * because it nulls target first and a second call throws IllegalStateException.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editAllItems.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterEditAllItemsStandard$ViewHolder_ViewBinding implements Unbinder {
  private AdapterEditAllItemsStandard.ViewHolder target;

  @UiThread
  public AdapterEditAllItemsStandard$ViewHolder_ViewBinding(AdapterEditAllItemsStandard.ViewHolder target,
      View source) {
    this.target = target;

    target.tName = Utils.findRequiredViewAsType(source, R.id.row_edit_all_items_tv_name, "field 'tName'", TextView.class);
    target.edtNo = Utils.findRequiredViewAsType(source, R.id.row_edit_all_items_edt_no, "field 'edtNo'", EditText.class);
    target.sUnit = Utils.findRequiredViewAsType(source, R.id.row_edit_all_items_spinner_unit, "field 'sUnit'", Spinner.class);
    target.edtPrice = Utils.findRequiredViewAsType(source, R.id.row_edit_all_items_edt_price, "field 'edtPrice'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterEditAllItemsStandard.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes a repeated unbind fail the null check
    // above.
    this.target = null;

    target.tName = null;
    target.edtNo = null;
    target.sUnit = null;
    target.edtPrice = null;
  }
}
