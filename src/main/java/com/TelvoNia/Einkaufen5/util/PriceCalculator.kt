package com.TelvoNia.Einkaufen5.util

import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import kotlin.math.roundToLong

/**
 * Price of a quantity: quantities are in thousandths, prices in hundredths.
 */
object PriceCalculator {

    /**
     * Total in hundredths for the quantity, e.g. 2500 thousandths at 199 hundredths gives 498.
     */
    fun calculatePrice(qtyInThousandths: Long, priceInHundredths: Long): Long {
        return (qtyInThousandths * priceInHundredths / 1000.0).roundToLong()
    }

    /**
     * Total for the quantity, formatted for display.
     */
    fun calculateTotalPrice(qtyInThousandths: Long, priceInHundredths: Long): String {
        return QuantityFormatter.Formatter.format(
            (calculatePrice(qtyInThousandths, priceInHundredths) / 100f).toString(),
            EnumUtilStringFormatter.PRICE_TO_DISPLAY
        )
    }

    fun formatTotalPrice(qtyInThousandths: Long, priceInHundredths: Long): String =
        calculateTotalPrice(qtyInThousandths, priceInHundredths)
}
