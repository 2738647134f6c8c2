/*
 * Binds the views of the AllShops screen to its fields and clears them again. The constructor
 * searches the activity's whole window, or a given view, for each required view id and assigns it
 * with the right type. unbind nulls the same fields and may run only once per binding.
 */
package com.TelvoNia.Einkaufen5.management.activities.allShops;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AllShops_ViewBinding implements Unbinder {
  private AllShops target;

  @UiThread
  public AllShops_ViewBinding(AllShops target) {
    // Uses the window's decor view as the search root, so any view in the activity can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllShops_ViewBinding(AllShops target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.all_shops_toolbar, "field 'mToolbar'", Toolbar.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.base_layout_input_edt, "field 'editText'", EditText.class);
    target.bAdd = Utils.findRequiredViewAsType(source, R.id.base_layout_input_btn_add, "field 'bAdd'", ImageButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.base_layout_content_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.layoutList = Utils.findRequiredViewAsType(source, R.id.base_layout_content_center, "field 'layoutList'", RelativeLayout.class);
    target.layoutBackground = Utils.findRequiredViewAsType(source, R.id.fragment_shopping_list_layout_content, "field 'layoutBackground'", RelativeLayout.class);
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.base_layout_content_snackbar_container, "field 'snackbarContainer'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllShops target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released; AllShops.hideKeyboard checks editText for
    // null for this reason.
    target.mToolbar = null;
    target.editText = null;
    target.bAdd = null;
    target.recyclerView = null;
    target.layoutList = null;
    target.layoutBackground = null;
    target.snackbarContainer = null;
  }
}
