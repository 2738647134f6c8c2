/*
 * Subclasses DsAdapterParentCashbackDealPreview without adding or overriding any member.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsSavingsTargetAdapter : DsAdapterParentCashbackDealPreview()
