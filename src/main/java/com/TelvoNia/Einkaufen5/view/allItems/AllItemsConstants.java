/*
 * Declares a final class for all-items code with no members.
 */
package com.TelvoNia.Einkaufen5.view.allItems;

public final class AllItemsConstants {
}
