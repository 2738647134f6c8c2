/*
 * Data-free subclass of DsAdapterParentCashbackDealPreview whose toString prefixes the parent's
 * text.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsCashbackDealPreviewCard : DsAdapterParentCashbackDealPreview() {
    override fun toString(): String {
        return "DsCashbackDealPreviewCard() " + super.toString()
    }
}
