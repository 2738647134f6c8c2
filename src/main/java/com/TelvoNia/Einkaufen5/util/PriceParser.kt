package com.TelvoNia.Einkaufen5.util

import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.google.firebase.crashlytics.FirebaseCrashlytics

object PriceParser {

    /**
     * Parses a string as an Int. Will return an Int representation of a passed in price.
     * @param _priceInput String representation of a price.
     */
    fun parseIntPrice(_priceInput: String): Int {
        var priceInput = _priceInput.trim()
        if (priceInput.isEmpty() || priceInput == ".") {
            priceInput = "0"
        }

        val parsedPriceInput = QuantityFormatter.format(
            priceInput,
            EnumUtilStringFormatter.PRICE_TO_STORE
        )

        var price = 0

        try {
            // A whole number comes back without decimals ("2"), so it counts whole units.
            price = if (parsedPriceInput.contains(".")) {
                parsedPriceInput.replace(".", "").toInt()
            } else {
                parsedPriceInput.toInt() * 100
            }
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return price
    }

    /**
     * Parses a string as a Double. Will return a double representation of
     * a passed in price. Will account for decimal separators.
     * @param _priceInput String representation of a price.
     */
    fun parseDoublePrice(_priceInput: String): Double {
        val priceInput = _priceInput.replace("[^\\d,.]++".toRegex(), "")
        var computedPrice: Double

        if (Regex(".+\\.\\d+,\\d+$").containsMatchIn(priceInput)) {
            val parsedPriceInput = priceInput.replace("\\.".toRegex(), "")
                .replace(",".toRegex(), ".")

            computedPrice = parsedPriceInput.toDouble()
        } else if (Regex(".+,\\d+\\.\\d+$").containsMatchIn(priceInput)) {
            val parsedPriceInput = priceInput.replace(",".toRegex(), "")

            computedPrice = parsedPriceInput.toDouble()
        } else {
            val parsedPriceInput = priceInput.replace(",".toRegex(), ".")

            computedPrice = parsedPriceInput.toDoubleOrNull() ?: 0.0
        }

        return computedPrice
    }
}
