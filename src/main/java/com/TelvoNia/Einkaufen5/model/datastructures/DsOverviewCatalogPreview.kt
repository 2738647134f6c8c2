/*
 * Open overview entry type with no state of its own, so subclasses can extend it.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

open class DsOverviewCatalogPreview : DsOverviewShoppingList()
