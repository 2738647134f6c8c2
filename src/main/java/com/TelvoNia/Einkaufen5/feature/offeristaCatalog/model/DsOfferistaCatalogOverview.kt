package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Wrapper class mapping a JSON result to object.
 * @param dsOfferistaCatalogResult All catalogs and their content.
 */
data class DsOfferistaCatalogOverview (
    // JSON mapping.
    @JsonProperty("result")
    var dsOfferistaCatalogResult: DsOfferistaCatalogResult?
) : DsAdapterParentCashbackDealPreview() {}
