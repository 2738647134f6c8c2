/*
 * Connects ViewHolderImportHint to its layout. The constructor looks up the required root view by
 * id, checks its type and stores it in the holder's package-visible field; unbind clears that
 * field again. ButterKnife.bind in the holder's constructor finds this class through the holder's
 * binary name.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class RecipeAdapter$ViewHolderImportHint_ViewBinding implements Unbinder {
  private RecipeAdapter.ViewHolderImportHint target;

  @UiThread
  public RecipeAdapter$ViewHolderImportHint_ViewBinding(RecipeAdapter.ViewHolderImportHint target,
      View source) {
    this.target = target;

    target.rootChefkoch = Utils.findRequiredViewAsType(source, R.id.row_overview_recipe_chefkoch_root, "field 'rootChefkoch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipeAdapter.ViewHolderImportHint target = this.target;
    // target is cleared on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootChefkoch = null;
  }
}
