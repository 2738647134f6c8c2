package app.userinput

import extensions.empty
import org.apache.commons.lang3.ArrayUtils

class SuggestionHelper : BaseInputParser() {

    /**
     * Price is left untouched here, unlike in the base reset.
     */
    override fun reset() {
        quantity = String.empty()
        unit = String.empty()
        name = String.empty()
    }

    /**
     * @param paramUserInput user-input as string
     *                       Will take the data and assign quantity & unit & name
     * */
    fun parseUserInput(paramUserInput: String) {

        var preFixedParamUserInput = paramUserInput.trim()

        /* ADD SEPARATOR BETWEEN QUANTITY & UNIT
        * IF USER-INPUT BEGINS WITH NUMBERS & NUMBERS ARE IMMEDATLY FOLLOWED BY A LETTER
        * AND NOT BY MORE NUMBERS OR A SEPARATOR CHAR
        * e.g.:  1kg Milch becomes 1 kg Milch
        * */
        if (preFixedParamUserInput.length > 1 && preFixedParamUserInput[0].isDigit()) {

            // Digits, dots and commas are skipped. A character that is neither a space nor a
            // letter is skipped too, so "5%kg" becomes "5% kg".
            for (i in preFixedParamUserInput.indices) {
                if (preFixedParamUserInput[i].isDigit() ||
                    preFixedParamUserInput[i] == '.' ||
                    preFixedParamUserInput[i] == ','
                ) {
                    continue
                }

                if (preFixedParamUserInput[i] == ' ') {
                    /* there is a space between numbers and letters
                    * & this is the first space
                    * -> no need for further manipulation of the String
                    * */
                    break
                }

                if (preFixedParamUserInput[i].isLetter()) {
                    // For example, "1,5kg Milch" splits at index 3 into "1,5" and "kg Milch".
                    val leftPart = preFixedParamUserInput.substring(0, i) // left part of string until now, not inclusive
                    val rightPart = preFixedParamUserInput.substring(i) // right part of string from this point on

                    preFixedParamUserInput = "$leftPart $rightPart"
                    break
                }
            }
        }

        var userInputAsArray = splitInput(preFixedParamUserInput)

        /* if there is a quantity, there is always sth else
        * & if the first character is a number, thats the quantity */
        if (userInputAsArray.size > 1) {
            // A single token is never read as a quantity, so the input "5" becomes the name.
            quantity = parseQuantity(userInputAsArray[0])

            // If the quantity fails to parse, the first token stays in the array and becomes part
            // of the name.
            if (quantity.isNotEmpty()) {
                // Exclude first array-Item -> it is the not-empty quantity
                userInputAsArray = ArrayUtils.remove(userInputAsArray, 0)

                // If more than one item remains, the first one is the unit
                if (userInputAsArray.size > 1) {
                    // A unit is taken only when a name token follows it. "2 kg" gives quantity 2
                    // and name "kg". Fields are not cleared here, so an earlier unit survives
                    // unless reset is called.
                    unit = userInputAsArray[0]
                    // Exclude item representing unit
                    userInputAsArray = ArrayUtils.remove(userInputAsArray, 0)
                }
            }
        }

        name = joinWords(userInputAsArray)
    }
}
