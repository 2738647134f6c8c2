/*
 * DsAdapterParentCashbackDealPreview subclass holding an optional Spanned hint, which toString
 * leaves out of its fixed label.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import android.text.Spanned

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview

class DsOfferistaSearch(
    val hint: Spanned?,
) : DsAdapterParentCashbackDealPreview() {
    override fun toString(): String {
        return "DsOfferistaSearch()"
    }
}
