/*
 * Keeps the price, quantity, unit and name read from one line of user input, with helpers a
 * subclass combines: split the line on single spaces, try numbers as quantity or price, and rejoin
 * the leftover words as the name. Number parsing swaps commas for dots, parses, and passes the
 * value's string form to the shared QuantityFormatter. A failed parse gives an empty string, which
 * callers test for. reset clears the fields between inputs.
 */
package app.userinput

import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import extensions.empty

/**
 * The Parser-Class handles the transformations between the two data-structures
 * - user-Input
 * - internal Representation
 */
abstract class BaseInputParser {

    internal var price: String = String.empty()
    internal var quantity: String = String.empty()
    internal var unit: String = String.empty()
    internal var name: String = String.empty()

    open fun reset() {
        price = String.empty()
        quantity = String.empty()
        unit = String.empty()
        name = String.empty()
    }

    /**
     * Appends each word and a space, then trims, so ["2", "Milch"] gives "2 Milch"; an empty array
     * gives an empty string.
     */
    internal fun joinWords(splittedUserInput: Array<String>): String {
        val builder = StringBuilder()
        for (word in splittedUserInput) {
            builder.append(word)
            builder.append(" ")
        }
        return builder.toString().trim()
    }

    /**
     * @param paramAmount String from user-input
     *
     * @return String of correct Quantity-format if parsed successfully, else empty String
     * */
     internal fun parseQuantity(paramAmount: String): String {
        // A comma decimal like "1,5" becomes "1.5" so that toFloat accepts it.
        val parsed = paramAmount.replace(",", ".")
        val quantity: Float
        try {
            quantity = parsed.toFloat()
        } catch (e: NumberFormatException) {
            return String.empty()
        }

        val returnValueFromFormatter = QuantityFormatter.formatter.format(
            quantity.toString(),
            EnumUtilStringFormatter.QUANTITY_TO_DISPLAY_WITH_DOT
        )

        return returnValueFromFormatter
    }

    /**
     * @param paramPrice String from user-input
     *
     * @return String of correct price-format if parsed successfully, else empty String
     * */
    internal fun parsePrice(paramPrice: String): String {
        val parsed = paramPrice.replace(",", ".")

        val quantity: Double
        try {
            quantity = parsed.toDouble()
        } catch (e: NumberFormatException) {
            return String.empty()
        }

        val returnValueFromFormatter = QuantityFormatter.formatter.format(
            quantity.toString(),
            EnumUtilStringFormatter.PRICE_TO_DISPLAY_WITH_DOT
        )

        return returnValueFromFormatter
    }

    internal fun splitInput(userInput: String): Array<String> {
        // Consecutive spaces produce empty elements: "a  b" splits to ["a", "", "b"].
        return userInput.split(Regex(" ")).toTypedArray()
    }

}
