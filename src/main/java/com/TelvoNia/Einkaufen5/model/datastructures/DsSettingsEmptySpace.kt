/*
 * An empty settings subtype whose whole behaviour and state come from DsSettingsParent.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsSettingsEmptySpace : DsSettingsParent()
