/*
 * Assigns ImportDataForNewUsersActivity its toolbar, cancel image, import button, title text,
 * select-all button and RecyclerView from views found by id. The one-argument constructor searches
 * the activity window's decor view, and the two-argument one searches any given root. Each lookup
 * uses findRequiredViewAsType, so a missing id or a view of the wrong class fails at once with a
 * message naming the field. unbind nulls all six fields and the stored target; it works only once,
 * and a second call throws IllegalStateException.
 */
package com.TelvoNia.Einkaufen5.main.activities.importDataForNewUsers.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ImportDataForNewUsersActivity_ViewBinding implements Unbinder {
  private ImportDataForNewUsersActivity target;

  @UiThread
  public ImportDataForNewUsersActivity_ViewBinding(ImportDataForNewUsersActivity target) {
    // Passing the decor view lets the lookups cover the whole window content, including the
    // toolbar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportDataForNewUsersActivity_ViewBinding(ImportDataForNewUsersActivity target,
      View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar, "field 'mToolbar'", Toolbar.class);
    target.viewCancel = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_cancel, "field 'viewCancel'", ImageView.class);
    target.viewCreate = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_create, "field 'viewCreate'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_title, "field 'tvTitle'", TextView.class);
    target.bSelectAll = Utils.findRequiredViewAsType(source, R.id.activity_import_data_for_new_users_btn_select_all, "field 'bSelectAll'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_import_data_for_new_users_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportDataForNewUsersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.viewCancel = null;
    target.viewCreate = null;
    target.tvTitle = null;
    target.bSelectAll = null;
    target.recyclerView = null;
  }
}
