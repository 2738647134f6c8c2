package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Show/Dont show button to buy ad less version
 */
class DsSettingsHideAds(): DsSettingsParent()
