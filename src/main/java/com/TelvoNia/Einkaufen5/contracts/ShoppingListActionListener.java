/*
 * Callbacks for closing, renaming, changing category and selecting a position in a shopping list.
 */
package com.TelvoNia.Einkaufen5.contracts;

public interface ShoppingListActionListener {
    void onClose();

    void onNameChanged(String name);

    void onCategoryChanged(String name);

    void onSelected( int position );
}
