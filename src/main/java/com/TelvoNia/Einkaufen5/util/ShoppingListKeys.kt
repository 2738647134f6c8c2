/*
 * Gathers string key constants for shopping-list fields, so every use spells each key the same
 * way.
 */
package com.TelvoNia.Einkaufen5.util

object ShoppingListKeys {
    const val IS_DEAL_KEY = "isDeal"
    const val VISIBILITY_KEY = "visibility"
    const val PRICE_KEY = "price"
    const val SHOPPING_COST_ON_LIST_KEY = "shoppingCostOnShoppingList"
    const val SHOPPING_COST_IN_CART_KEY = "shoppingCostInShoppingCart"
    const val SHOPPING_COST_TOTAL_KEY = "shoppingCostTotal"
}
