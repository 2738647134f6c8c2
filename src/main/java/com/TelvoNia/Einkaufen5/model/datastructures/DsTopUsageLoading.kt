/*
 * Field-less DsAdapterParentCashbackDealPreview subtype that marks top usage as still loading.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsTopUsageLoading: DsAdapterParentCashbackDealPreview()
