/*
 * Field-less DsAdapterParentCashbackDealPreview subtype that marks the top-usage error case.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsTopUsageError: DsAdapterParentCashbackDealPreview()
