/*
 * Declares a field-free entry type among the cashback deal preview kinds.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Carries no data, so only its type tells it apart.
 */
class DsCashbackDealsRv() : DsAdapterParentCashbackDealPreview()
