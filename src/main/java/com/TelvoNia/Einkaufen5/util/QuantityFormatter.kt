package com.TelvoNia.Einkaufen5.util

import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Formats quantities and prices, given as number text with a dot or a comma, for showing them
 * (up to three decimals for quantities, two for prices, in the device's or in dot notation) or
 * for storing them (a whole number as it is, otherwise three decimals for a quantity and two for a
 * price, always with a dot, e.g. "1,5" gives "1.500"). Text that is no number is returned as it is.
 */
class QuantityFormatter {
    companion object Formatter {
        val formatter: Formatter
            get() = this

        fun format(value: String, type: EnumUtilStringFormatter): String {
            val number = try {
                BigDecimal(value.trim().replace(",", "."))
            } catch (e: NumberFormatException) {
                return value
            }

            return when (type) {
                EnumUtilStringFormatter.QUANTITY_TO_STORE -> toStore(number, 3)
                EnumUtilStringFormatter.PRICE_TO_STORE -> toStore(number, 2)
                EnumUtilStringFormatter.QUANTITY_TO_DISPLAY_WITH_DOT -> display(number, "0.###", Locale.ROOT)
                EnumUtilStringFormatter.PRICE_TO_DISPLAY -> display(number, "0.00", Locale.getDefault())
                EnumUtilStringFormatter.PRICE_TO_DISPLAY_WITH_DOT -> display(number, "0.00", Locale.ROOT)
                else -> display(number, "0.###", Locale.getDefault())
            }
        }

        fun formatQuantity(value: String, type: EnumUtilStringFormatter): String = format(value, type)

        /** "lat,lon" in dot notation, as the offer server's geo parameter takes it. */
        fun formatLatLon(lat: Double, lon: Double): String = display(BigDecimal.valueOf(lat), "0.####", Locale.ROOT) + "," + display(BigDecimal.valueOf(lon), "0.####", Locale.ROOT)

        private fun toStore(number: BigDecimal, decimals: Int): String {
            val rounded = number.setScale(decimals, RoundingMode.HALF_UP)
            return if (rounded.stripTrailingZeros().scale() <= 0) {
                rounded.toBigInteger().toString()
            } else {
                rounded.toPlainString()
            }
        }

        private fun display(number: BigDecimal, pattern: String, locale: Locale): String {
            val decimalFormat = DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale))
            decimalFormat.roundingMode = RoundingMode.HALF_UP
            return decimalFormat.format(number)
        }
    }
}
