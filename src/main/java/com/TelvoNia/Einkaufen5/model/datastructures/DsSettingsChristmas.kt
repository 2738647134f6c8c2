/*
 * A settings variant that adds no members of its own, inheriting everything from DsSettingsParent.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsSettingsChristmas : DsSettingsParent()
