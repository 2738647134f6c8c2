package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview

/**
 * Represents a title bar in offerista category overview.
 * @param stringResource String resource representing the category to be displayed.
 */
internal class DsOfferistaAdapterCatalogCategory(val stringResource: Int) : DsAdapterParentCashbackDealPreview(){

    /**
     * Prints only the class name; stringResource is not included.
     */
    override fun toString(): String = "DsOfferistaAdapterCatalogCategory()"
}
