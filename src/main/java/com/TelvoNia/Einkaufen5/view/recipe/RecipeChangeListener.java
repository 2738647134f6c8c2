/*
 * Forwards each Couchbase Lite document change to RecipePicturesFragment's static
 * onDocumentChange, supplying the fragment captured at construction as the explicit target.
 */
package com.TelvoNia.Einkaufen5.view.recipe;

import com.couchbase.lite.DocumentChange;
import com.couchbase.lite.DocumentChangeListener;

public final class RecipeChangeListener implements DocumentChangeListener {
  public final RecipePicturesFragment owner;

  public RecipeChangeListener(RecipePicturesFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void changed(DocumentChange change) {
    RecipePicturesFragment.onDocumentChange(this.owner, change);
  }
}
