package com.TelvoNia.Einkaufen5.view.recipe;

import com.couchbase.lite.y2_2;
import com.couchbase.lite.z2_2;

/**
 * Bridges change events to the recipe pictures fragment's static handler.
 */
public final class RecipeChangeListener implements z2_2 {
  public final RecipePicturesFragment owner;

  public RecipeChangeListener(RecipePicturesFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void changed(y2_2 change) {
    // The fragment reference is kept final, so this listener stays tied to one fragment for its
    // lifetime.
    RecipePicturesFragment.onDocumentChange(this.owner, change);
  }
}
