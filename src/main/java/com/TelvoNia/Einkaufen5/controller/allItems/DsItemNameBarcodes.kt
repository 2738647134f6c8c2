package com.TelvoNia.Einkaufen5.controller.allItems

/**
 * Pairs an item name with its barcodes.
 */
data class DsItemNameBarcodes(val name: String, val barcodes: List<String>)
