/*
 * Empty subtype of DsAdapterParentCashbackDealPreview; it has no state, so toString prints only
 * the class name.
 */
package com.TelvoNia.Einkaufen5.model.webCalls.tiendeo

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview

class DsCatalogsRv : DsAdapterParentCashbackDealPreview() {
    override fun toString(): String {
        return "DsCatalogsRv()"
    }
}
