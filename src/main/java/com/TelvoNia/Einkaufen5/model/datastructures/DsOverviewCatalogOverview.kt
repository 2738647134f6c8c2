/*
 * Overview entry holding a nullable catalog result read from the JSON "result" key; the
 * constructor gives it no default.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsOverviewCatalogOverview(
    @JsonProperty("result")
    var dsOverviewCatalogResult: DsOverviewCatalogResult?
) : DsOverviewShoppingList()
