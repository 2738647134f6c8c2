/*
 * ButterKnife binding that stores the toolbar view in MergeItems.mToolbar. The one-argument
 * constructor looks the view up in the window's decor view. unbind clears the field and the stored
 * target, and a second unbind throws IllegalStateException.
 */
package com.TelvoNia.Einkaufen5.shoppingList.mergeItems;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class MergeItems_ViewBinding implements Unbinder {
  private MergeItems target;

  @UiThread
  public MergeItems_ViewBinding(MergeItems target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MergeItems_ViewBinding(MergeItems target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the layout has no view with this id or the view is not a
    // Toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MergeItems target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
