/*
 * Holds release-note text in two languages, read from JSON keys "de" and "en".
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsGetReleaseNotes(
    @JsonProperty("de")
    var releaseNotesGerman : String,
    @JsonProperty("en")
    var releaseNotesEnglish : String)
