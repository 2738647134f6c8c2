/*
 * Jackson maps this single-field object to and from JSON under the key uuid.
 */
package com.TelvoNia.Einkaufen5.model.webCalls

import com.fasterxml.jackson.annotation.JsonProperty

data class DsOpenCountNotificationCatalog(
    @JsonProperty("uuid") val uuid: String
)
