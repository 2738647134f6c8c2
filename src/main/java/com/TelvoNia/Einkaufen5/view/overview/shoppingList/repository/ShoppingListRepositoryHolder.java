/*
 * Declares an empty final class with no members or behavior.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.repository;

public final class ShoppingListRepositoryHolder {
}
