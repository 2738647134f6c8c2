/*
 * Wraps one barcode string, which Jackson writes under the key "barcode".
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsLookUpBarcode(
    @JsonProperty("barcode")
    var barcode: String
)
