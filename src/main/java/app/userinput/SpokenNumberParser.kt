/*
 * Turns one line of free text into quantity, unit, name and price, written into fields inherited
 * from BaseInputParser. parseInput is the only public method declared here: it reverses the word
 * order of right-to-left input, lets replaceNumberWords pick a table by the device's default
 * language so that a leading number word from one to twelve becomes digits, and splits a number
 * glued to the letters after it. The word list from splitInput is then used up from both ends:
 * parsePrice may claim the last word, parseQuantity the first, and the word after a quantity
 * becomes the unit. The remaining words form the name, which is put back into right-to-left order
 * when the raw input was right-to-left.
 */
package app.userinput

import extensions.empty
import java.text.Bidi
import java.util.Locale
import org.apache.commons.lang3.ArrayUtils

/**
 * Holds no fields of its own, so each call's results live only in the inherited name, quantity,
 * unit and price.
 */
class SpokenNumberParser : BaseInputParser() {
    /**
     * Maps a leading Ukrainian number word, followed by a space and compared without regard to
     * case, to its digits. The space is consumed with the word, so 'два кг' becomes '2кг', and
     * parseInput later splits that into '2 кг'. Text with no matching prefix comes back unchanged.
     */
    private fun replaceUkrainianNumbers(paramUserInput: String): String {
        // Only the first branch whose prefix matches runs, and replaceFirst then hits that same
        // prefix at index 0, since startsWith has already found it there.
        return if (paramUserInput.startsWith("один ", true)) {
            paramUserInput.replaceFirst("один ", "1", true)
        } else if (paramUserInput.startsWith("одна ", true)) {
            paramUserInput.replaceFirst("одна ", "1", true)
        } else if (paramUserInput.startsWith("два ", true)) {
            paramUserInput.replaceFirst("два ", "2", true)
        } else if (paramUserInput.startsWith("дві ", true)) {
            paramUserInput.replaceFirst("дві ", "2", true)
        } else if (paramUserInput.startsWith("три ", true)) {
            paramUserInput.replaceFirst("три ", "3", true)
        } else if (paramUserInput.startsWith("чотири ", true)) {
            paramUserInput.replaceFirst("чотири ", "4", true)
        } else if (paramUserInput.startsWith("п'ять ", true)) {
            paramUserInput.replaceFirst("п'ять ", "5", true)
        } else if (paramUserInput.startsWith("шість ", true)) {
            paramUserInput.replaceFirst("шість ", "6", true)
        } else if (paramUserInput.startsWith("сім ", true)) {
            paramUserInput.replaceFirst("сім ", "7", true)
        } else if (paramUserInput.startsWith("вісім ", true)) {
            paramUserInput.replaceFirst("вісім ", "8", true)
        } else if (paramUserInput.startsWith("дев'ять ", true)) {
            paramUserInput.replaceFirst("дев'ять ", "9", true)
        } else if (paramUserInput.startsWith("десять ", true)) {
            paramUserInput.replaceFirst("десять ", "10", true)
        } else if (paramUserInput.startsWith("одинадцять ", true)) {
            paramUserInput.replaceFirst("одинадцять ", "11", true)
        } else if (paramUserInput.startsWith("дванадцять ", true)) {
            paramUserInput.replaceFirst("дванадцять ", "12", true)
        } else paramUserInput
    }

    /**
     * Vietnamese table with the same prefix-to-digits scheme; each entry needs its trailing space,
     * so a word merely starting with 'ba' or 'hai' is not touched.
     */
    private fun replaceVietnameseNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("một ", true)) {
            paramUserInput.replaceFirst("một ", "1", true)
        } else if (paramUserInput.startsWith("hai ", true)) {
            paramUserInput.replaceFirst("hai ", "2", true)
        } else if (paramUserInput.startsWith("ba ", true)) {
            paramUserInput.replaceFirst("ba ", "3", true)
        } else if (paramUserInput.startsWith("bốn ", true)) {
            paramUserInput.replaceFirst("bốn ", "4", true)
        } else if (paramUserInput.startsWith("năm ", true)) {
            paramUserInput.replaceFirst("năm ", "5", true)
        } else if (paramUserInput.startsWith("sáu ", true)) {
            paramUserInput.replaceFirst("sáu ", "6", true)
        } else if (paramUserInput.startsWith("bảy ", true)) {
            paramUserInput.replaceFirst("bảy ", "7", true)
        } else if (paramUserInput.startsWith("tám ", true)) {
            paramUserInput.replaceFirst("tám ", "8", true)
        } else if (paramUserInput.startsWith("chín ", true)) {
            paramUserInput.replaceFirst("chín ", "9", true)
        } else if (paramUserInput.startsWith("mười một ", true)) {
            paramUserInput.replaceFirst("mười một ", "11", true)
        } else if (paramUserInput.startsWith("mười hai ", true)) {
            paramUserInput.replaceFirst("mười hai ", "12", true)
        } else if (paramUserInput.startsWith("mười ", true)) {
            paramUserInput.replaceFirst("mười ", "10", true)
        } else paramUserInput
    }

    // Reverses the word order of the input (used for right-to-left text).
    private fun reverseWordOrder(paramUserInput: String): String {
        // Splits on each single whitespace character, so two spaces in a row leave an empty word
        // between them. Kotlin's split keeps trailing empty strings, which dropLastWhile removes,
        // while leading ones stay in the array.
        val split: Array<String> = Regex("\\s").split(paramUserInput, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
        // reverse works in place on the array built above.
        split.reverse()
        var reversed: String = String.empty()
        for (word in split) {
            // A space goes before every word, including the first, so 'a b c' gives the starting
            // value followed by ' c b a'; parseInput trims after its first reversal.
            reversed = reversed + " " + word
        }
        return reversed
    }

    private fun isRightToLeft(paramUserInput: String): Boolean {
        // Forces the paragraph base direction to right-to-left and returns true only when the
        // whole text resolves to right-to-left, so a string holding Latin letters or digits gives
        // false.
        return Bidi(paramUserInput, Bidi.DIRECTION_RIGHT_TO_LEFT).isRightToLeft
    }

    /**
     * Chooses one table by the English display name of the default locale's language, not by the
     * text itself: under a German default, 'two x' stays as typed. A language outside the twelve
     * listed leaves the text unchanged.
     */
    private fun replaceNumberWords(paramUserInput: String): String {
        // Locale.US fixes the language in which the name is given, so the when below compares
        // against English names whatever the device language is.
        val result: String? = Locale.getDefault().getDisplayLanguage(Locale.US)
        var replaced = paramUserInput
        if (result != null) {
            // Each branch is handed the original argument, so at most one table is applied per
            // call.
            when (result) {
                "Vietnamese" -> replaced = replaceVietnameseNumbers(paramUserInput)
                "Polish" -> replaced = replacePolishNumbers(paramUserInput)
                "Portuguese" -> replaced = replacePortugueseNumbers(paramUserInput)
                "Russian" -> replaced = replaceRussianNumbers(paramUserInput)
                "Ukrainian" -> replaced = replaceUkrainianNumbers(paramUserInput)
                "Italian" -> replaced = replaceItalianNumbers(paramUserInput)
                "Spanish" -> replaced = replaceSpanishNumbers(paramUserInput)
                "English" -> replaced = replaceEnglishNumbers(paramUserInput)
                "Dutch" -> replaced = replaceDutchNumbers(paramUserInput)
                "French" -> replaced = replaceFrenchNumbers(paramUserInput)
                "German" -> replaced = replaceGermanNumbers(paramUserInput)
                "Hebrew" -> replaced = replaceHebrewNumbers(paramUserInput)
            }
        }
        return replaced
    }
    /**
     * Dutch table; 'vier', 'acht' and 'elf' also appear in the German table with the same values,
     * but only the table for the current locale runs.
     */
    private fun replaceDutchNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("een ", true)) {
            paramUserInput.replaceFirst("een ", "1", true)
        } else if (paramUserInput.startsWith("twee ", true)) {
            paramUserInput.replaceFirst("twee ", "2", true)
        } else if (paramUserInput.startsWith("drie ", true)) {
            paramUserInput.replaceFirst("drie ", "3", true)
        } else if (paramUserInput.startsWith("vier ", true)) {
            paramUserInput.replaceFirst("vier ", "4", true)
        } else if (paramUserInput.startsWith("vijf ", true)) {
            paramUserInput.replaceFirst("vijf ", "5", true)
        } else if (paramUserInput.startsWith("zes ", true)) {
            paramUserInput.replaceFirst("zes ", "6", true)
        } else if (paramUserInput.startsWith("zeven ", true)) {
            paramUserInput.replaceFirst("zeven ", "7", true)
        } else if (paramUserInput.startsWith("acht ", true)) {
            paramUserInput.replaceFirst("acht ", "8", true)
        } else if (paramUserInput.startsWith("negen ", true)) {
            paramUserInput.replaceFirst("negen ", "9", true)
        } else if (paramUserInput.startsWith("tien ", true)) {
            paramUserInput.replaceFirst("tien ", "10", true)
        } else if (paramUserInput.startsWith("elf ", true)) {
            paramUserInput.replaceFirst("elf ", "11", true)
        } else if (paramUserInput.startsWith("twaalf ", true)) {
            paramUserInput.replaceFirst("twaalf ", "12", true)
        } else paramUserInput
    }

    /**
     * The article 'a ' counts as one and is checked first, so 'a bag' becomes '1bag'. Every prefix
     * needs its trailing space, so 'another' or a lone 'one' is left alone.
     */
    private fun replaceEnglishNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("a ", true)) {
            paramUserInput.replaceFirst("a ", "1", true)
        } else if (paramUserInput.startsWith("one ", true)) {
            paramUserInput.replaceFirst("one ", "1", true)
        } else if (paramUserInput.startsWith("two ", true)) {
            paramUserInput.replaceFirst("two ", "2", true)
        } else if (paramUserInput.startsWith("three ", true)) {
            paramUserInput.replaceFirst("three ", "3", true)
        } else if (paramUserInput.startsWith("four ", true)) {
            paramUserInput.replaceFirst("four ", "4", true)
        } else if (paramUserInput.startsWith("five ", true)) {
            paramUserInput.replaceFirst("five ", "5", true)
        } else if (paramUserInput.startsWith("six ", true)) {
            paramUserInput.replaceFirst("six ", "6", true)
        } else if (paramUserInput.startsWith("seven ", true)) {
            paramUserInput.replaceFirst("seven ", "7", true)
        } else if (paramUserInput.startsWith("eight ", true)) {
            paramUserInput.replaceFirst("eight ", "8", true)
        } else if (paramUserInput.startsWith("nine ", true)) {
            paramUserInput.replaceFirst("nine ", "9", true)
        } else if (paramUserInput.startsWith("ten ", true)) {
            paramUserInput.replaceFirst("ten ", "10", true)
        } else if (paramUserInput.startsWith("eleven ", true)) {
            paramUserInput.replaceFirst("eleven ", "11", true)
        } else if (paramUserInput.startsWith("twelve ", true)) {
            paramUserInput.replaceFirst("twelve ", "12", true)
        } else paramUserInput
    }

    /**
     * French table; 'un ' cannot catch 'une ', because the space must come right after the n.
     */
    private fun replaceFrenchNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("un ", true)) {
            paramUserInput.replaceFirst("un ", "1", true)
        } else if (paramUserInput.startsWith("une ", true)) {
            paramUserInput.replaceFirst("une ", "1", true)
        } else if (paramUserInput.startsWith("deux ", true)) {
            paramUserInput.replaceFirst("deux ", "2", true)
        } else if (paramUserInput.startsWith("trois ", true)) {
            paramUserInput.replaceFirst("trois ", "3", true)
        } else if (paramUserInput.startsWith("quatre ", true)) {
            paramUserInput.replaceFirst("quatre ", "4", true)
        } else if (paramUserInput.startsWith("cinq ", true)) {
            paramUserInput.replaceFirst("cinq ", "5", true)
        } else if (paramUserInput.startsWith("six ", true)) {
            paramUserInput.replaceFirst("six ", "6", true)
        } else if (paramUserInput.startsWith("sept ", true)) {
            paramUserInput.replaceFirst("sept ", "7", true)
        } else if (paramUserInput.startsWith("huit ", true)) {
            paramUserInput.replaceFirst("huit ", "8", true)
        } else if (paramUserInput.startsWith("neuf ", true)) {
            paramUserInput.replaceFirst("neuf ", "9", true)
        } else if (paramUserInput.startsWith("dix ", true)) {
            paramUserInput.replaceFirst("dix ", "10", true)
        } else if (paramUserInput.startsWith("onze ", true)) {
            paramUserInput.replaceFirst("onze ", "11", true)
        } else if (paramUserInput.startsWith("douze ", true)) {
            paramUserInput.replaceFirst("douze ", "12", true)
        } else paramUserInput
    }

    /**
     * 'eine ', 'eins ' and 'ein ' all give one, and no one of them is a prefix of another once the
     * trailing space is counted. 'sex ' is accepted alongside 'sechs ' for six.
     */
    private fun replaceGermanNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("eine ", true)) {
            paramUserInput.replaceFirst("eine ", "1", true)
        } else if (paramUserInput.startsWith("eins ", true)) {
            paramUserInput.replaceFirst("eins ", "1", true)
        } else if (paramUserInput.startsWith("ein ", true)) {
            paramUserInput.replaceFirst("ein ", "1", true)
        } else if (paramUserInput.startsWith("zwei ", true)) {
            paramUserInput.replaceFirst("zwei ", "2", true)
        } else if (paramUserInput.startsWith("drei ", true)) {
            paramUserInput.replaceFirst("drei ", "3", true)
        } else if (paramUserInput.startsWith("vier ", true)) {
            paramUserInput.replaceFirst("vier ", "4", true)
        } else if (paramUserInput.startsWith("fünf ", true)) {
            paramUserInput.replaceFirst("fünf ", "5", true)
        } else if (paramUserInput.startsWith("sechs ", true)) {
            paramUserInput.replaceFirst("sechs ", "6", true)
        } else if (paramUserInput.startsWith("sex ", true)) {
            paramUserInput.replaceFirst("sex ", "6", true)
        } else if (paramUserInput.startsWith("sieben ", true)) {
            paramUserInput.replaceFirst("sieben ", "7", true)
        } else if (paramUserInput.startsWith("acht ", true)) {
            paramUserInput.replaceFirst("acht ", "8", true)
        } else if (paramUserInput.startsWith("neun ", true)) {
            paramUserInput.replaceFirst("neun ", "9", true)
        } else if (paramUserInput.startsWith("zehn ", true)) {
            paramUserInput.replaceFirst("zehn ", "10", true)
        } else if (paramUserInput.startsWith("elf ", true)) {
            paramUserInput.replaceFirst("elf ", "11", true)
        } else if (paramUserInput.startsWith("zwölf ", true)) {
            paramUserInput.replaceFirst("zwölf ", "12", true)
        } else paramUserInput
    }

    /**
     * This table sees text that parseInput may already have reversed word by word, so a match here
     * was the last word of right-to-left raw input. The two-word eleven form is tested before the
     * one-word form for one, which it begins with and which would otherwise leave '1' glued to the
     * second word.
     */
    private fun replaceHebrewNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("אחד עשר ", true)) {
            paramUserInput.replaceFirst("אחד עשר ", "11", true)
        } else if (paramUserInput.startsWith("אחת ", true)) {
            paramUserInput.replaceFirst("אחת ", "1", true)
        } else if (paramUserInput.startsWith("אחד ", true)) {
            paramUserInput.replaceFirst("אחד ", "1", true)
        } else if (paramUserInput.startsWith("שתיים ", true)) {
            paramUserInput.replaceFirst("שתיים ", "2", true)
        } else if (paramUserInput.startsWith("שניים ", true)) {
            paramUserInput.replaceFirst("שניים ", "2", true)
        } else if (paramUserInput.startsWith("שלוש ", true)) {
            paramUserInput.replaceFirst("שלוש ", "3", true)
        } else if (paramUserInput.startsWith("ארבע ", true)) {
            paramUserInput.replaceFirst("ארבע ", "4", true)
        } else if (paramUserInput.startsWith("חמש ", true)) {
            paramUserInput.replaceFirst("חמש ", "5", true)
        } else if (paramUserInput.startsWith("שש ", true)) {
            paramUserInput.replaceFirst("שש ", "6", true)
        } else if (paramUserInput.startsWith("שבע ", true)) {
            paramUserInput.replaceFirst("שבע ", "7", true)
        } else if (paramUserInput.startsWith("שמונה ", true)) {
            paramUserInput.replaceFirst("שמונה ", "8", true)
        } else if (paramUserInput.startsWith("תשע ", true)) {
            paramUserInput.replaceFirst("תשע ", "9", true)
        } else if (paramUserInput.startsWith("עשר ", true)) {
            paramUserInput.replaceFirst("עשר ", "10", true)
        } else if (paramUserInput.startsWith("שתים עשרה ", true)) {
            paramUserInput.replaceFirst("שתים עשרה ", "12", true)
        } else if (paramUserInput.startsWith("שנים עשר ", true)) {
            paramUserInput.replaceFirst("שנים עשר ", "12", true)
        } else paramUserInput
    }

    /**
     * Italian table; 'un ', 'una ' and 'uno ' all give one.
     */
    private fun replaceItalianNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("un ", true)) {
            paramUserInput.replaceFirst("un ", "1", true)
        } else if (paramUserInput.startsWith("una ", true)) {
            paramUserInput.replaceFirst("una ", "1", true)
        } else if (paramUserInput.startsWith("uno ", true)) {
            paramUserInput.replaceFirst("uno ", "1", true)
        } else if (paramUserInput.startsWith("due ", true)) {
            paramUserInput.replaceFirst("due ", "2", true)
        } else if (paramUserInput.startsWith("tre ", true)) {
            paramUserInput.replaceFirst("tre ", "3", true)
        } else if (paramUserInput.startsWith("quattro ", true)) {
            paramUserInput.replaceFirst("quattro ", "4", true)
        } else if (paramUserInput.startsWith("cinque ", true)) {
            paramUserInput.replaceFirst("cinque ", "5", true)
        } else if (paramUserInput.startsWith("sei ", true)) {
            paramUserInput.replaceFirst("sei ", "6", true)
        } else if (paramUserInput.startsWith("sette ", true)) {
            paramUserInput.replaceFirst("sette ", "7", true)
        } else if (paramUserInput.startsWith("otto ", true)) {
            paramUserInput.replaceFirst("otto ", "8", true)
        } else if (paramUserInput.startsWith("nove ", true)) {
            paramUserInput.replaceFirst("nove ", "9", true)
        } else if (paramUserInput.startsWith("dieci ", true)) {
            paramUserInput.replaceFirst("dieci ", "10", true)
        } else if (paramUserInput.startsWith("undici ", true)) {
            paramUserInput.replaceFirst("undici ", "11", true)
        } else if (paramUserInput.startsWith("dodici ", true)) {
            paramUserInput.replaceFirst("dodici ", "12", true)
        } else paramUserInput
    }

    /**
     * Several forms of each number map to the same digits; for example 'dwa ', 'dwie ', 'dwóch '
     * and 'dwójka ' all give 2. No form plus its space is a prefix of another, so 'jeden ' does
     * not catch 'jedenaście ' and branch order does not change the result.
     */
    private fun replacePolishNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("jeden ", true)) {
            paramUserInput.replaceFirst("jeden ", "1", true)
        } else if (paramUserInput.startsWith("jedynka ", true)) {
            paramUserInput.replaceFirst("jedynka ", "1", true)
        } else if (paramUserInput.startsWith("jedna ", true)) {
            paramUserInput.replaceFirst("jedna ", "1", true)
        } else if (paramUserInput.startsWith("dwa ", true)) {
            paramUserInput.replaceFirst("dwa ", "2", true)
        } else if (paramUserInput.startsWith("dwóch ", true)) {
            paramUserInput.replaceFirst("dwóch ", "2", true)
        } else if (paramUserInput.startsWith("dwie ", true)) {
            paramUserInput.replaceFirst("dwie ", "2", true)
        } else if (paramUserInput.startsWith("dwójka ", true)) {
            paramUserInput.replaceFirst("dwójka ", "2", true)
        } else if (paramUserInput.startsWith("trzy ", true)) {
            paramUserInput.replaceFirst("trzy ", "3", true)
        } else if (paramUserInput.startsWith("trójka ", true)) {
            paramUserInput.replaceFirst("trójka ", "3", true)
        } else if (paramUserInput.startsWith("trzech ", true)) {
            paramUserInput.replaceFirst("trzech ", "3", true)
        } else if (paramUserInput.startsWith("cztery ", true)) {
            paramUserInput.replaceFirst("cztery ", "4", true)
        } else if (paramUserInput.startsWith("czwórka ", true)) {
            paramUserInput.replaceFirst("czwórka ", "4", true)
        } else if (paramUserInput.startsWith("czterech ", true)) {
            paramUserInput.replaceFirst("czterech ", "4", true)
        } else if (paramUserInput.startsWith("pięć ", true)) {
            paramUserInput.replaceFirst("pięć ", "5", true)
        } else if (paramUserInput.startsWith("piątka ", true)) {
            paramUserInput.replaceFirst("piątka ", "5", true)
        } else if (paramUserInput.startsWith("pięciu ", true)) {
            paramUserInput.replaceFirst("pięciu ", "5", true)
        } else if (paramUserInput.startsWith("sześć ", true)) {
            paramUserInput.replaceFirst("sześć ", "6", true)
        } else if (paramUserInput.startsWith("szóstka ", true)) {
            paramUserInput.replaceFirst("szóstka ", "6", true)
        } else if (paramUserInput.startsWith("sześciu ", true)) {
            paramUserInput.replaceFirst("sześciu ", "6", true)
        } else if (paramUserInput.startsWith("siedem ", true)) {
            paramUserInput.replaceFirst("siedem ", "7", true)
        } else if (paramUserInput.startsWith("siódemka ", true)) {
            paramUserInput.replaceFirst("siódemka ", "7", true)
        } else if (paramUserInput.startsWith("siedmiu ", true)) {
            paramUserInput.replaceFirst("siedmiu ", "7", true)
        } else if (paramUserInput.startsWith("osiem ", true)) {
            paramUserInput.replaceFirst("osiem ", "8", true)
        } else if (paramUserInput.startsWith("ósemka ", true)) {
            paramUserInput.replaceFirst("ósemka ", "8", true)
        } else if (paramUserInput.startsWith("ośmiu ", true)) {
            paramUserInput.replaceFirst("ośmiu ", "8", true)
        } else if (paramUserInput.startsWith("dziewięć ", true)) {
            paramUserInput.replaceFirst("dziewięć ", "9", true)
        } else if (paramUserInput.startsWith("dziewiątka ", true)) {
            paramUserInput.replaceFirst("dziewiątka ", "9", true)
        } else if (paramUserInput.startsWith("dziewięciu ", true)) {
            paramUserInput.replaceFirst("dziewięciu ", "9", true)
        } else if (paramUserInput.startsWith("dziesięć ", true)) {
            paramUserInput.replaceFirst("dziesięć ", "10", true)
        } else if (paramUserInput.startsWith("dziesiątka ", true)) {
            paramUserInput.replaceFirst("dziesiątka ", "10", true)
        } else if (paramUserInput.startsWith("dziesięciu ", true)) {
            paramUserInput.replaceFirst("dziesięciu ", "10", true)
        } else if (paramUserInput.startsWith("jedenaście ", true)) {
            paramUserInput.replaceFirst("jedenaście ", "11", true)
        } else if (paramUserInput.startsWith("jedenastka ", true)) {
            paramUserInput.replaceFirst("jedenastka ", "11", true)
        } else if (paramUserInput.startsWith("jedenastu ", true)) {
            paramUserInput.replaceFirst("jedenastu ", "11", true)
        } else if (paramUserInput.startsWith("dwanaście ", true)) {
            paramUserInput.replaceFirst("dwanaście ", "12", true)
        } else if (paramUserInput.startsWith("dwunastka ", true)) {
            paramUserInput.replaceFirst("dwunastka ", "12", true)
        } else if (paramUserInput.startsWith("dwunastu ", true)) {
            paramUserInput.replaceFirst("dwunastu ", "12", true)
        } else paramUserInput
    }

    /**
     * Portuguese table; both gendered forms of one and two, 'um'/'uma' and 'dois'/'duas', are
     * accepted.
     */
    private fun replacePortugueseNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("um ", true)) {
            paramUserInput.replaceFirst("um ", "1", true)
        } else if (paramUserInput.startsWith("uma ", true)) {
            paramUserInput.replaceFirst("uma ", "1", true)
        } else if (paramUserInput.startsWith("dois ", true)) {
            paramUserInput.replaceFirst("dois ", "2", true)
        } else if (paramUserInput.startsWith("duas ", true)) {
            paramUserInput.replaceFirst("duas ", "2", true)
        } else if (paramUserInput.startsWith("três ", true)) {
            paramUserInput.replaceFirst("três ", "3", true)
        } else if (paramUserInput.startsWith("quatro ", true)) {
            paramUserInput.replaceFirst("quatro ", "4", true)
        } else if (paramUserInput.startsWith("cinco ", true)) {
            paramUserInput.replaceFirst("cinco ", "5", true)
        } else if (paramUserInput.startsWith("seis ", true)) {
            paramUserInput.replaceFirst("seis ", "6", true)
        } else if (paramUserInput.startsWith("sete ", true)) {
            paramUserInput.replaceFirst("sete ", "7", true)
        } else if (paramUserInput.startsWith("oito ", true)) {
            paramUserInput.replaceFirst("oito ", "8", true)
        } else if (paramUserInput.startsWith("nove ", true)) {
            paramUserInput.replaceFirst("nove ", "9", true)
        } else if (paramUserInput.startsWith("dez ", true)) {
            paramUserInput.replaceFirst("dez ", "10", true)
        } else if (paramUserInput.startsWith("onze ", true)) {
            paramUserInput.replaceFirst("onze ", "11", true)
        } else if (paramUserInput.startsWith("doze ", true)) {
            paramUserInput.replaceFirst("doze ", "12", true)
        } else paramUserInput
    }

    /**
     * Russian table; it shares several entries with the Ukrainian one but differs in others, such
     * as 'две ' against 'дві '.
     */
    private fun replaceRussianNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("один ", true)) {
            paramUserInput.replaceFirst("один ", "1", true)
        } else if (paramUserInput.startsWith("одна ", true)) {
            paramUserInput.replaceFirst("одна ", "1", true)
        } else if (paramUserInput.startsWith("два ", true)) {
            paramUserInput.replaceFirst("два ", "2", true)
        } else if (paramUserInput.startsWith("две ", true)) {
            paramUserInput.replaceFirst("две ", "2", true)
        } else if (paramUserInput.startsWith("три ", true)) {
            paramUserInput.replaceFirst("три ", "3", true)
        } else if (paramUserInput.startsWith("четыре ", true)) {
            paramUserInput.replaceFirst("четыре ", "4", true)
        } else if (paramUserInput.startsWith("пять ", true)) {
            paramUserInput.replaceFirst("пять ", "5", true)
        } else if (paramUserInput.startsWith("шесть ", true)) {
            paramUserInput.replaceFirst("шесть ", "6", true)
        } else if (paramUserInput.startsWith("семь ", true)) {
            paramUserInput.replaceFirst("семь ", "7", true)
        } else if (paramUserInput.startsWith("восемь ", true)) {
            paramUserInput.replaceFirst("восемь ", "8", true)
        } else if (paramUserInput.startsWith("девять ", true)) {
            paramUserInput.replaceFirst("девять ", "9", true)
        } else if (paramUserInput.startsWith("десять ", true)) {
            paramUserInput.replaceFirst("десять ", "10", true)
        } else if (paramUserInput.startsWith("одиннадцать ", true)) {
            paramUserInput.replaceFirst("одиннадцать ", "11", true)
        } else if (paramUserInput.startsWith("двенадцать ", true)) {
            paramUserInput.replaceFirst("двенадцать ", "12", true)
        } else paramUserInput
    }

    /**
     * Spanish table; 'un ' and 'una ' both give one, and 'un ' cannot match 'una ' because of the
     * space.
     */
    private fun replaceSpanishNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("un ", true)) {
            paramUserInput.replaceFirst("un ", "1", true)
        } else if (paramUserInput.startsWith("una ", true)) {
            paramUserInput.replaceFirst("una ", "1", true)
        } else if (paramUserInput.startsWith("dos ", true)) {
            paramUserInput.replaceFirst("dos ", "2", true)
        } else if (paramUserInput.startsWith("tres ", true)) {
            paramUserInput.replaceFirst("tres ", "3", true)
        } else if (paramUserInput.startsWith("cuatro ", true)) {
            paramUserInput.replaceFirst("cuatro ", "4", true)
        } else if (paramUserInput.startsWith("cinco ", true)) {
            paramUserInput.replaceFirst("cinco ", "5", true)
        } else if (paramUserInput.startsWith("seis ", true)) {
            paramUserInput.replaceFirst("seis ", "6", true)
        } else if (paramUserInput.startsWith("siete ", true)) {
            paramUserInput.replaceFirst("siete ", "7", true)
        } else if (paramUserInput.startsWith("ocho ", true)) {
            paramUserInput.replaceFirst("ocho ", "8", true)
        } else if (paramUserInput.startsWith("nueve ", true)) {
            paramUserInput.replaceFirst("nueve ", "9", true)
        } else if (paramUserInput.startsWith("diez ", true)) {
            paramUserInput.replaceFirst("diez ", "10", true)
        } else if (paramUserInput.startsWith("once ", true)) {
            paramUserInput.replaceFirst("once ", "11", true)
        } else if (paramUserInput.startsWith("doce ", true)) {
            paramUserInput.replaceFirst("doce ", "12", true)
        } else paramUserInput
    }

    /**
     * Splits one line of input into quantity, unit, name and price through the base fields. When
     * parsing is off, the whole trimmed input becomes the name and no other field is set here.
     */
    fun parseInput(paramUserInput: String, isParsingEnabled: Boolean) {
        // Assigned on both branches below before first use; it then carries the text through the
        // number-word and digit-split steps.
        var withDigits: String
        // With parsing off, not even the right-to-left reversal runs, and the raw word order goes
        // straight into name.
        if (!isParsingEnabled) {
            name = paramUserInput.trim()
            return
        }
        var input = paramUserInput
        // The reversal comes before every other step, so the number tables and the first-word and
        // last-word rules see the reversed order. For right-to-left input 'w1 w2 w3', the quantity
        // is looked for in w3 and the price in w1.
        if (isRightToLeft(input)) {
            input = reverseWordOrder(input)
        }
        // The reversal puts a space before its first word, and the input may carry its own outer
        // spaces; trimming removes both, which the number tables need, since they match only at
        // index 0.
        val trimmedInput = input.trim()
        // A string of one character or none cannot hold a number word plus its space, so
        // replacement is skipped. A lone number word such as 'two' also stays unchanged, because
        // trim has removed the space its table entry needs.
        if (trimmedInput.length > 1) {
            withDigits = replaceNumberWords(trimmedInput)
        } else {
            withDigits = trimmedInput
        }
        // Splits a leading number from letters glued to it, such as '2apples' made by the tables
        // or '1.5kg' as typed. The scan walks over digits, '.' and ','; a space ends it with
        // nothing changed, a letter gets a space put in front of it, and any other character is
        // stepped over, so '2-pack' becomes '2- pack'.
        if (withDigits.length > 1 && withDigits[0].isDigit()) {
            val length = withDigits.length
            var i = 0
            // The loop ends at the first space or letter, or at the end of the text. The string
            // changes only just before a break, so length stays valid while the loop runs.
            while (i < length) {
                if (!withDigits[i].isDigit() && withDigits[i] != '.' && withDigits[i] != ',') {
                    if (withDigits[i] == ' ') {
                        break
                    }
                    if (withDigits[i].isLetter()) {
                        val leadingNumber = withDigits.substring(0, i)
                        val rest = withDigits.substring(i)
                        // Example: '1.5kg sugar' stops at i = 3 on 'k' and becomes '1.5 kg sugar'.
                        withDigits = "$leadingNumber $rest"
                        break
                    }
                    i++
                } else {
                    i++
                }
            }
        }
        // splitInput comes from the base class; the steps below treat its result as the words in
        // order from first to last.
        var split: Array<String> = splitInput(withDigits)
        // The price is taken from the last word before the quantity is taken from the first. Each
        // step needs at least two words, so a lone word is always kept as the name.
        if (split.size > 1) {
            // Only the last word is offered to parsePrice. Its result is stored even when empty,
            // so price is overwritten on every parse that reaches here with two or more words.
            price = parsePrice(split[split.size - 1])
            if (price.length > 0) {
                // The last word is dropped only when parsePrice returned something non-empty.
                split = ArrayUtils.remove<String>(split, split.size - 1)
            }
        }
        if (split.size > 1) {
            // Runs only when at least two words are left after the price step. So for '2 3.50',
            // once the price is taken, only '2' remains and it ends up as the name.
            quantity = parseQuantity(split[0])
            if (quantity.length > 0) {
                // ArrayUtils.remove returns a new, shorter array and leaves the old one as it was,
                // hence the reassignment here and in the other removals.
                split = ArrayUtils.remove<String>(
                    split,
                    0
                )
                // The word after the quantity becomes the unit, with no check on what it is, but
                // only if another word is left for the name. When parseQuantity accepts '2' and
                // parsePrice rejects the last word, '2 kg apples' gives unit 'kg' and name
                // 'apples', while '2 apples' keeps 'apples' as the name.
                if (split.size > 1) {
                    // unit is assigned only on this path; otherwise the field keeps whatever value
                    // it held before the call.
                    unit = split[0]
                    split = ArrayUtils.remove<String>(split, 0)
                }
            }
        }
        // joinWords comes from the base class and builds the name from the words left between the
        // quantity or unit and the price.
        name = joinWords(split)
        // This checks the raw input, as the reversal above does (digits put in for number words
        // make the replaced text mixed), and reverses the name back into right-to-left reading
        // order.
        if (isRightToLeft(paramUserInput)) {
            name = reverseWordOrder(name)
        }
    }
}
