/*
 * ButterKnife binding for ShoppingListAdapter.ViewHolderImportDataForNewUsers: it fills the title
 * text and the cancel icon from the inflated row, and unbind sets both back to null.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ShoppingListAdapter$ViewHolderImportDataForNewUsers_ViewBinding implements Unbinder {
  private ShoppingListAdapter.ViewHolderImportDataForNewUsers target;

  @UiThread
  public ShoppingListAdapter$ViewHolderImportDataForNewUsers_ViewBinding(
      ShoppingListAdapter.ViewHolderImportDataForNewUsers target, View source) {
    this.target = target;

    // Both lookups throw if a view is missing or has another type, so onBindViewHolder can use
    // tvTitle and imgCancel without null checks.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_import_data_for_new_users_tv_title, "field 'tvTitle'", TextView.class);
    target.imgCancel = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_import_data_for_new_users_img_cancel, "field 'imgCancel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingListAdapter.ViewHolderImportDataForNewUsers target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgCancel = null;
  }
}
