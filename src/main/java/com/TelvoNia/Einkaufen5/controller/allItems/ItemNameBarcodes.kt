/*
 * Value pair of an item name and its barcode list.
 */
package com.TelvoNia.Einkaufen5.controller.allItems

data class ItemNameBarcodes(val name: String, val barcodes: List<String>)
