/*
 * Looks up the row's checkbox and name views by id inside the given row view and assigns them to
 * the holder's fields. findRequiredViewAsType checks that each view exists and has the expected
 * class, so a wrong layout fails at once. unbind clears both fields and the stored holder; it
 * works only once, and a second call finds target null and throws IllegalStateException.
 */
package com.TelvoNia.Einkaufen5.main.activities.importDataForNewUsers.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ImportDataForNewUsersAdapter$ViewHolderImportDataForNewUsers_ViewBinding implements Unbinder {
  private ImportDataForNewUsersAdapter.ViewHolderImportDataForNewUsers target;

  @UiThread
  public ImportDataForNewUsersAdapter$ViewHolderImportDataForNewUsers_ViewBinding(ImportDataForNewUsersAdapter.ViewHolderImportDataForNewUsers target,
      View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.row_add_items_checkbox, "field 'checkBox'", CheckBox.class);
    target.tName = Utils.findRequiredViewAsType(source, R.id.row_add_items_tvName, "field 'tName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportDataForNewUsersAdapter.ViewHolderImportDataForNewUsers target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.tName = null;
  }
}
