/*
 * Subclass adding no fields; its toString names none of the inherited deal properties.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsAdapterCatalogsAchievements : DsAdapterParentCashbackDealPreview() {


    override fun toString(): String {
        return "DsAdapterCatalogsAchievements()"
    }
}
