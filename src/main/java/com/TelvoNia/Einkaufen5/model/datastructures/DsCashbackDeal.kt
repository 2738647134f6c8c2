/*
 * Holds a cashback deal as ten nullable, mutable string properties that Jackson fills from
 * matching JSON keys, under the same DsAdapterParentCashbackDealPreview parent as the preview card
 * types. Every field starts null, so keys missing from the JSON leave their fields null. toString
 * lists all ten fields. A private companion helper turns timestamps into a German display date.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DsCashbackDeal : DsAdapterParentCashbackDealPreview() {
    @JsonProperty("description")
    var description: String? = null

    @JsonProperty("discount")
    var discount: String? = null

    @JsonProperty("endDate")
    var endDate: String? = null

    @JsonProperty("id")
    var id: String? = null

    @JsonProperty("noRedeemable")
    var noRedeemable: String? = null

    @JsonProperty("pictureUrlDetailImage")
    var pictureUrlDetailImage: String? = null

    @JsonProperty("pictureUrlListImage")
    var pictureUrlListImage: String? = null

    @JsonProperty("productName")
    var productName: String? = null

    @JsonProperty("provider")
    var provider: String? = null

    @JsonProperty("tagline")
    var tagline: String? = null

    override fun toString(): String {
        return "DsCashbackDeal(description=$description, discount=$discount, endDate=$endDate, id=$id, noRedeemable=$noRedeemable, pictureUrlDetailImage=$pictureUrlDetailImage, pictureUrlListImage=$pictureUrlListImage, productName=$productName, provider=$provider, tagline=$tagline)"
    }

    companion object {
        /**
         * Converts a "yyyy-MM-dd'T'HH:mm:ss" timestamp into a German display date,
         * falling back to "01.01.2000" if it cannot be parsed.
         */
        private fun transformDate(dateString: String): String =
            try {
                // New formatters are built on each call, so no SimpleDateFormat state is shared
                // between threads; parsing uses the default locale and time zone and reads only
                // the leading text that matches the pattern.
                val inputFormat: DateFormat =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                // MMM with Locale.GERMAN yields abbreviated German month names.
                val outputFormat = SimpleDateFormat("dd. MMM yyyy", Locale.GERMAN)
                val date: Date? = inputFormat.parse(dateString)
                outputFormat.format(date)
            } catch (ex: Exception) {
                // Any parse or format failure lands here: the stack trace is printed and a fixed
                // string is returned, so the caller always gets a string.
                ex.printStackTrace()
                "01.01.2000"
            }
    }
}
