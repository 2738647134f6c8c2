/*
 * Assigns each @BindView field of AllUnits by looking up its view id under a root view, and sets
 * those fields back to null on unbind. Utils.findRequiredViewAsType fails when an id is missing or
 * the view is of another type, so every listed view must be present when binding happens. The
 * field names passed as strings only label that failure message.
 */
package com.TelvoNia.Einkaufen5.management.activities.allUnits;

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

public class AllUnits_ViewBinding implements Unbinder {
  private AllUnits target;

  @UiThread
  public AllUnits_ViewBinding(AllUnits target) {
    // The window's decor view is used as the root so that every id in the content view is
    // reachable, including the views from the inflated input stub.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllUnits_ViewBinding(AllUnits target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.all_units_toolbar, "field 'mToolbar'", Toolbar.class);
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
    AllUnits target = this.target;
    // Unbinding works only once: the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields nulled, checks in AllUnits such as hideKeyboard's editText null test see
    // that the views are gone.
    target.mToolbar = null;
    target.editText = null;
    target.bAdd = null;
    target.recyclerView = null;
    target.layoutList = null;
    target.layoutBackground = null;
    target.snackbarContainer = null;
  }
}
