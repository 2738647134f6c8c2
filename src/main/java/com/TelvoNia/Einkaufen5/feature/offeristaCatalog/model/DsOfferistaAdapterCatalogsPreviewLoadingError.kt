package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview

/**
 * Represents a text field in offerista offers overview.
 */
class DsOfferistaAdapterCatalogsPreviewLoadingError : DsAdapterParentCashbackDealPreview() {

    /**
     * The text uses the shorter name DsCatalogsPreviewLoadingError, not this class's name.
     */
    override fun toString(): String {
        return "DsCatalogsPreviewLoadingError()"
    }
}
