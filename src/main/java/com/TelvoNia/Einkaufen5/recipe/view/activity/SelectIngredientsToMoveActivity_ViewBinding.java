/*
 * Connects SelectIngredientsToMoveActivity's six annotated fields (toolbar, cancel and create
 * controls, title, select-all button and list) to the views with matching ids under a root view.
 * The one-argument constructor uses the window's decor view, so it must be built after the content
 * view is set. A missing or wrongly typed view makes the lookup fail, and the error names the
 * field. unbind clears every field and works only once.
 */
package com.TelvoNia.Einkaufen5.recipe.view.activity;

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

public class SelectIngredientsToMoveActivity_ViewBinding implements Unbinder {
  private SelectIngredientsToMoveActivity target;

  @UiThread
  public SelectIngredientsToMoveActivity_ViewBinding(SelectIngredientsToMoveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectIngredientsToMoveActivity_ViewBinding(SelectIngredientsToMoveActivity target,
      View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar, "field 'mToolbar'", Toolbar.class);
    target.viewCancel = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_cancel, "field 'viewCancel'", ImageView.class);
    target.viewCreate = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_create, "field 'viewCreate'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_title, "field 'tvTitle'", TextView.class);
    target.bSelectAll = Utils.findRequiredViewAsType(source, R.id.select_ingredients_to_move_btn_select_all, "field 'bSelectAll'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.select_ingredients_to_move_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectIngredientsToMoveActivity target = this.target;
    // Throws on a repeated call, because the first call already set target to null.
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
