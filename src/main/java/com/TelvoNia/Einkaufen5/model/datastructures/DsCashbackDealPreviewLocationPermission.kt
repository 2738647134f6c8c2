/*
 * Data-free subclass of DsAdapterParentCashbackDealPreview; toString puts its class name before
 * the parent's text.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsCashbackDealPreviewLocationPermission : DsAdapterParentCashbackDealPreview() {
    override fun toString(): String {
        return "DsCashbackDealPreviewLocationPermission() " + super.toString()
    }
}
