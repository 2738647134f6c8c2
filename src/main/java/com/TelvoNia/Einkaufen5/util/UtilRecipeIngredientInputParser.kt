/*
 * Turns a free-text ingredient line such as "500g Mehl" into a shopping-list item with an amount
 * in thousandths, an optional unit and a name. parseIngredient first normalizes fraction glyphs
 * and spacing and separates a number glued to a word. It then splits on spaces and peels off a
 * leading amount and, if enough words remain, a unit; the rest becomes the name.
 */
package com.TelvoNia.Einkaufen5.util

import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter

import extensions.empty

object UtilRecipeIngredientInputParser {

    private fun parseAmount(amount: String): String {
        val validAmountString: String = amount.replace(",", ".")

        val parsedFloat: Float = try {
            validAmountString.toFloat()
        } catch (e: NumberFormatException) {
            return String.empty()
        }
        return QuantityFormatter.format(parsedFloat.toString(), EnumUtilStringFormatter.QUANTITY_TO_DISPLAY_WITH_DOT)
    }

    private fun splitWords(userInput: String): Array<String> =
        userInput.split(" ").filter { it.isNotEmpty() }.toTypedArray()

    private fun joinWords(splittedUserInput: Array<String>): String {
        val builder = StringBuilder()

        for (wholeName in splittedUserInput) {
            builder.append(wholeName).append(" ")
        }

        return builder.toString().trim()
    }

    private fun stripTrailingComma(input: String): String {
        var unit = input
        if (unit.isNotEmpty() && unit[unit.length - 1] == ',') {
            unit = unit.substring(0, unit.length - 1)
        }
        return unit
    }

    fun parseIngredient(text: String): DsShoppingListItem {
        val userInput = text.trim()
        // Spaced glyphs are replaced first so "1 ½" becomes "1.5" rather than "1 .5"; the bare
        // glyphs after them cover "1½" and "½".
        var userInput2 = userInput.replace(" ¾".toRegex(), ".75")
        userInput2 = userInput2.replace(" ½".toRegex(), ".5")
        userInput2 = userInput2.replace(" ¼".toRegex(), ".25")
        userInput2 = userInput2.replace(" ⅛".toRegex(), ".125")
        userInput2 = userInput2.replace("¾".toRegex(), ".75")
        userInput2 = userInput2.replace("½".toRegex(), ".5")
        userInput2 = userInput2.replace("¼".toRegex(), ".25")
        userInput2 = userInput2.replace("⅛".toRegex(), ".125")
        val item = DsShoppingListItem()
        var userInput3 = userInput2.replace(" ,".toRegex(), ",")

        // A leading number stuck to a word is split off, so "500g Mehl" becomes "500 g Mehl"; a
        // space reached before any letter ends the scan with the text unchanged.
        if (userInput3.length > 1 && userInput3[0].isDigit()) {
            for (i in 0 until userInput3.length) {
                if (userInput3[i].isDigit()) {
                    continue
                }
                if (userInput3[i] == '.' || userInput3[i] == ',') {
                    continue
                }
                if (userInput3[i] == ' ') {
                    break
                }
                if (userInput3[i].isLetter()) {
                    val firstPart: String = userInput3.substring(0, i)
                    val secondPart: String = userInput3.substring(i)
                    userInput3 = "$firstPart $secondPart"
                    break
                }
            }
        }

        var splittedUserInput: Array<String> = splitWords(userInput3)

        // A single word is never treated as an amount, so an input of "5" stays the name.
        if (splittedUserInput.size > 1) {
            val parsedAmountString = parseAmount(splittedUserInput[0])
            // An unparseable first word makes parseAmount return an empty string, which leaves the
            // whole input as the name.
            if (parsedAmountString.isNotEmpty()) {
                val parsedAmountFloat = parsedAmountString.toFloat()
                // For example, "1,5" is read as 1.5 and stored as 1500.
                item.qtyInThousandths = (parsedAmountFloat * 1000).toLong()

                splittedUserInput = splittedUserInput.drop(1).toTypedArray()

                // A unit is taken only if a word would still remain for the name: "2 Eier" gets no
                // unit, while "500 g Mehl" gets unit "g" and name "Mehl".
                if (splittedUserInput.size > 1) {
                    val unit = stripTrailingComma(splittedUserInput[0])
                    item.dsShoppingListItemUnit = DsShoppingListItemUnit(String.empty(), unit)

                    splittedUserInput = splittedUserInput.drop(1).toTypedArray()
                }
            }
        }

        // Rejoining with single spaces and trimming gives the name; repeated spaces were already
        // dropped by splitWords.
        item.name = joinWords(splittedUserInput)

        return item
    }
}
