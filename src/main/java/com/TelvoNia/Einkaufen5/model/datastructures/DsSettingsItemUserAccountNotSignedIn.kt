package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Show either user sign in button
 * or user account item
 */
class DsSettingsItemUserAccountNotSignedIn(): DsSettingsParent()
