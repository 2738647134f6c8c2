package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Represent a template for a settings list item.
 */
open class DsSettingsParent()
