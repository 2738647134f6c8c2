/*
 * Field-less DsAdapterParentCashbackDealPreview subtype that marks the top-usage not-signed-in
 * case.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsTopUsageNotSignedIn : DsAdapterParentCashbackDealPreview()
