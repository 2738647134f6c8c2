/*
 * Forwards each Couchbase Lite document change to ShoppingListScreen's static handler, together
 * with the screen instance fixed at construction.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList;

import com.couchbase.lite.DocumentChange;
import com.couchbase.lite.DocumentChangeListener;

public final class ShoppingListChangeListener implements DocumentChangeListener {
  public final ShoppingListScreen owner;

  public ShoppingListChangeListener(ShoppingListScreen owner) {
    this.owner = owner;
  }

  @Override
  public final void changed(DocumentChange change) {
    // The owner is passed explicitly because the handler is static and has no receiver.
    ShoppingListScreen.onShoppingListChanged(this.owner, change);
  }
}
