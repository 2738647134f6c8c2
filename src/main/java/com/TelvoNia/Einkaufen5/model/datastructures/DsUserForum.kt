/*
 * Adds no members to DsAdapterParentCashbackDealPreview; only its class sets it apart.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsUserForum : DsAdapterParentCashbackDealPreview()
