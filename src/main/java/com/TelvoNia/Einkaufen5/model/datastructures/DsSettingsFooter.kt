/*
 * A settings subtype declaring nothing itself, relying wholly on DsSettingsParent.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsSettingsFooter : DsSettingsParent()
