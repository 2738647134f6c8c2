package app.userinput

import extensions.empty
import java.text.Bidi
import java.util.Locale
import org.apache.commons.lang3.ArrayUtils

class SpokenNumberParser : BaseInputParser() {
    /**
     * Each number-word converter only looks at the start of the input and matches without regard
     * to case. The trailing space in each key makes sure only a whole first word matches, so
     * "тримати ..." is not read as 3. The replacement has no space after the digit, and parseInput
     * puts it back later.
     */
    private fun replaceUkrainianNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("один ", true)) {
            paramUserInput.replace("один ", "1", true)
        } else if (paramUserInput.startsWith("одна ", true)) {
            paramUserInput.replace("одна ", "1", true)
        } else if (paramUserInput.startsWith("два ", true)) {
            paramUserInput.replace("два ", "2", true)
        } else if (paramUserInput.startsWith("дві ", true)) {
            paramUserInput.replace("дві ", "2", true)
        } else if (paramUserInput.startsWith("три ", true)) {
            paramUserInput.replace("три ", "3", true)
        } else if (paramUserInput.startsWith("чотири ", true)) {
            paramUserInput.replace("чотири ", "4", true)
        } else if (paramUserInput.startsWith("п'ять ", true)) {
            paramUserInput.replace("п'ять ", "5", true)
        } else if (paramUserInput.startsWith("шість ", true)) {
            paramUserInput.replace("шість ", "6", true)
        } else if (paramUserInput.startsWith("сім ", true)) {
            paramUserInput.replace("сім ", "7", true)
        } else if (paramUserInput.startsWith("вісім ", true)) {
            paramUserInput.replace("вісім ", "8", true)
        } else if (paramUserInput.startsWith("дев'ять ", true)) {
            paramUserInput.replace("дев'ять ", "9", true)
        } else if (paramUserInput.startsWith("десять ", true)) {
            paramUserInput.replace("десять ", "10", true)
        } else if (paramUserInput.startsWith("одинадцять ", true)) {
            paramUserInput.replace("одинадцять ", "11", true)
        } else if (paramUserInput.startsWith("дванадцять ", true)) {
            paramUserInput.replace("дванадцять ", "12", true)
        } else paramUserInput
    }

    private fun replaceVietnameseNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("một ", true)) {
            paramUserInput.replace("một ", "1", true)
        } else if (paramUserInput.startsWith("hai ", true)) {
            paramUserInput.replace("hai ", "2", true)
        } else if (paramUserInput.startsWith("ba ", true)) {
            paramUserInput.replace("ba ", "3", true)
        } else if (paramUserInput.startsWith("bốn ", true)) {
            paramUserInput.replace("bốn ", "4", true)
        } else if (paramUserInput.startsWith("năm ", true)) {
            paramUserInput.replace("năm ", "5", true)
        } else if (paramUserInput.startsWith("sáu ", true)) {
            paramUserInput.replace("sáu ", "6", true)
        } else if (paramUserInput.startsWith("bảy ", true)) {
            paramUserInput.replace("bảy ", "7", true)
        } else if (paramUserInput.startsWith("tám ", true)) {
            paramUserInput.replace("tám ", "8", true)
        } else if (paramUserInput.startsWith("chín ", true)) {
            paramUserInput.replace("chín ", "9", true)
        } else if (paramUserInput.startsWith("mười một ", true)) {
            paramUserInput.replace("mười một ", "11", true)
        } else if (paramUserInput.startsWith("mười hai ", true)) {
            paramUserInput.replace("mười hai ", "12", true)
        } else if (paramUserInput.startsWith("mười ", true)) {
            paramUserInput.replace("mười ", "10", true)
        } else paramUserInput
    }

    // Reverses the word order of the input (used for right-to-left text).
    private fun reverseWordOrder(paramUserInput: String): String {
        // Splits on single whitespace characters and drops trailing empty pieces. Runs of spaces
        // inside the text still give empty words.
        val split: Array<String> = Regex("\\s").split(paramUserInput, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
        split.reverse()
        var reversed: String = String.empty()
        for (word in split) {
            // Every word gets a space in front of it, so "a b" becomes " b a", with a leading
            // space that callers trim.
            reversed = reversed + " " + word
        }
        return reversed
    }

    private fun isRightToLeft(paramUserInput: String): Boolean {
        // Uses the right-to-left base direction. The result is true only when Bidi finds the whole
        // string running right-to-left.
        return Bidi(paramUserInput, Bidi.DIRECTION_RIGHT_TO_LEFT).isRightToLeft
    }

    private fun replaceNumberWords(paramUserInput: String): String {
        // The language is chosen from the device's default locale, read as its English display
        // name. Locales without a matching branch keep the input unchanged.
        val result: String? = Locale.getDefault().getDisplayLanguage(Locale.US)
        var replaced = paramUserInput
        if (result != null) {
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
    private fun replaceDutchNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("een ", true)) {
            paramUserInput.replace("een ", "1", true)
        } else if (paramUserInput.startsWith("twee ", true)) {
            paramUserInput.replace("twee ", "2", true)
        } else if (paramUserInput.startsWith("drie ", true)) {
            paramUserInput.replace("drie ", "3", true)
        } else if (paramUserInput.startsWith("vier ", true)) {
            paramUserInput.replace("vier ", "4", true)
        } else if (paramUserInput.startsWith("vijf ", true)) {
            paramUserInput.replace("vijf ", "5", true)
        } else if (paramUserInput.startsWith("zes ", true)) {
            paramUserInput.replace("zes ", "6", true)
        } else if (paramUserInput.startsWith("zeven ", true)) {
            paramUserInput.replace("zeven ", "7", true)
        } else if (paramUserInput.startsWith("acht ", true)) {
            paramUserInput.replace("acht ", "8", true)
        } else if (paramUserInput.startsWith("negen ", true)) {
            paramUserInput.replace("negen ", "9", true)
        } else if (paramUserInput.startsWith("tien ", true)) {
            paramUserInput.replace("tien ", "10", true)
        } else if (paramUserInput.startsWith("elf ", true)) {
            paramUserInput.replace("elf ", "11", true)
        } else if (paramUserInput.startsWith("twaalf ", true)) {
            paramUserInput.replace("twaalf ", "12", true)
        } else paramUserInput
    }

    private fun replaceEnglishNumbers(paramUserInput: String): String {
        // "a " counts as 1, so "a cup" becomes "1cup" and then "1 cup".
        return if (paramUserInput.startsWith("a ", true)) {
            paramUserInput.replace("a ", "1", true)
        } else if (paramUserInput.startsWith("one ", true)) {
            paramUserInput.replace("one ", "1", true)
        } else if (paramUserInput.startsWith("two ", true)) {
            paramUserInput.replace("two ", "2", true)
        } else if (paramUserInput.startsWith("three ", true)) {
            paramUserInput.replace("three ", "3", true)
        } else if (paramUserInput.startsWith("four ", true)) {
            paramUserInput.replace("four ", "4", true)
        } else if (paramUserInput.startsWith("five ", true)) {
            paramUserInput.replace("five ", "5", true)
        } else if (paramUserInput.startsWith("six ", true)) {
            paramUserInput.replace("six ", "6", true)
        } else if (paramUserInput.startsWith("seven ", true)) {
            paramUserInput.replace("seven ", "7", true)
        } else if (paramUserInput.startsWith("eight ", true)) {
            paramUserInput.replace("eight ", "8", true)
        } else if (paramUserInput.startsWith("nine ", true)) {
            paramUserInput.replace("nine ", "9", true)
        } else if (paramUserInput.startsWith("ten ", true)) {
            paramUserInput.replace("ten ", "10", true)
        } else if (paramUserInput.startsWith("eleven ", true)) {
            paramUserInput.replace("eleven ", "11", true)
        } else if (paramUserInput.startsWith("twelve ", true)) {
            paramUserInput.replace("twelve ", "12", true)
        } else paramUserInput
    }

    private fun replaceFrenchNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("un ", true)) {
            paramUserInput.replace("un ", "1", true)
        } else if (paramUserInput.startsWith("une ", true)) {
            paramUserInput.replace("une ", "1", true)
        } else if (paramUserInput.startsWith("deux ", true)) {
            paramUserInput.replace("deux ", "2", true)
        } else if (paramUserInput.startsWith("trois ", true)) {
            paramUserInput.replace("trois ", "3", true)
        } else if (paramUserInput.startsWith("quatre ", true)) {
            paramUserInput.replace("quatre ", "4", true)
        } else if (paramUserInput.startsWith("cinq ", true)) {
            paramUserInput.replace("cinq ", "5", true)
        } else if (paramUserInput.startsWith("six ", true)) {
            paramUserInput.replace("six ", "6", true)
        } else if (paramUserInput.startsWith("sept ", true)) {
            paramUserInput.replace("sept ", "7", true)
        } else if (paramUserInput.startsWith("huit ", true)) {
            paramUserInput.replace("huit ", "8", true)
        } else if (paramUserInput.startsWith("neuf ", true)) {
            paramUserInput.replace("neuf ", "9", true)
        } else if (paramUserInput.startsWith("dix ", true)) {
            paramUserInput.replace("dix ", "10", true)
        } else if (paramUserInput.startsWith("onze ", true)) {
            paramUserInput.replace("onze ", "11", true)
        } else if (paramUserInput.startsWith("douze ", true)) {
            paramUserInput.replace("douze ", "12", true)
        } else paramUserInput
    }

    private fun replaceGermanNumbers(paramUserInput: String): String {
        // Each key ends in a space, so "ein " cannot match "eine" or "eins". This makes the order
        // of these three independent.
        return if (paramUserInput.startsWith("eine ", true)) {
            paramUserInput.replace("eine ", "1", true)
        } else if (paramUserInput.startsWith("eins ", true)) {
            paramUserInput.replace("eins ", "1", true)
        } else if (paramUserInput.startsWith("ein ", true)) {
            paramUserInput.replace("ein ", "1", true)
        } else if (paramUserInput.startsWith("zwei ", true)) {
            paramUserInput.replace("zwei ", "2", true)
        } else if (paramUserInput.startsWith("drei ", true)) {
            paramUserInput.replace("drei ", "3", true)
        } else if (paramUserInput.startsWith("vier ", true)) {
            paramUserInput.replace("vier ", "4", true)
        } else if (paramUserInput.startsWith("fünf ", true)) {
            paramUserInput.replace("fünf ", "5", true)
        } else if (paramUserInput.startsWith("sechs ", true)) {
            paramUserInput.replace("sechs ", "6", true)
        } else if (paramUserInput.startsWith("sex ", true)) {
            paramUserInput.replace("sex ", "6", true)
        } else if (paramUserInput.startsWith("sieben ", true)) {
            paramUserInput.replace("sieben ", "7", true)
        } else if (paramUserInput.startsWith("acht ", true)) {
            paramUserInput.replace("acht ", "8", true)
        } else if (paramUserInput.startsWith("neun ", true)) {
            paramUserInput.replace("neun ", "9", true)
        } else if (paramUserInput.startsWith("zehn ", true)) {
            paramUserInput.replace("zehn ", "10", true)
        } else if (paramUserInput.startsWith("elf ", true)) {
            paramUserInput.replace("elf ", "11", true)
        } else if (paramUserInput.startsWith("zwölf ", true)) {
            paramUserInput.replace("zwölf ", "12", true)
        } else paramUserInput
    }

    private fun replaceHebrewNumbers(paramUserInput: String): String {
        // "אחד עשר" has to be checked before "אחד", or 11 would be read as 1 followed by a stray
        // word.
        return if (paramUserInput.startsWith("אחד עשר ", true)) {
            paramUserInput.replace("אחד עשר ", "11", true)
        } else if (paramUserInput.startsWith("אחת ", true)) {
            paramUserInput.replace("אחת ", "1", true)
        } else if (paramUserInput.startsWith("אחד ", true)) {
            paramUserInput.replace("אחד ", "1", true)
        } else if (paramUserInput.startsWith("שתיים ", true)) {
            paramUserInput.replace("שתיים ", "2", true)
        } else if (paramUserInput.startsWith("שניים ", true)) {
            paramUserInput.replace("שניים ", "2", true)
        } else if (paramUserInput.startsWith("שלוש ", true)) {
            paramUserInput.replace("שלוש ", "3", true)
        } else if (paramUserInput.startsWith("ארבע ", true)) {
            paramUserInput.replace("ארבע ", "4", true)
        } else if (paramUserInput.startsWith("חמש ", true)) {
            paramUserInput.replace("חמש ", "5", true)
        } else if (paramUserInput.startsWith("שש ", true)) {
            paramUserInput.replace("שש ", "6", true)
        } else if (paramUserInput.startsWith("שבע ", true)) {
            paramUserInput.replace("שבע ", "7", true)
        } else if (paramUserInput.startsWith("שמונה ", true)) {
            paramUserInput.replace("שמונה ", "8", true)
        } else if (paramUserInput.startsWith("תשע ", true)) {
            paramUserInput.replace("תשע ", "9", true)
        } else if (paramUserInput.startsWith("עשר ", true)) {
            paramUserInput.replace("עשר ", "10", true)
        } else if (paramUserInput.startsWith("שתים עשרה ", true)) {
            paramUserInput.replace("שתים עשרה ", "12", true)
        } else if (paramUserInput.startsWith("שנים עשר ", true)) {
            paramUserInput.replace("שנים עשר ", "12", true)
        } else paramUserInput
    }

    private fun replaceItalianNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("un ", true)) {
            paramUserInput.replace("un ", "1", true)
        } else if (paramUserInput.startsWith("una ", true)) {
            paramUserInput.replace("una ", "1", true)
        } else if (paramUserInput.startsWith("uno ", true)) {
            paramUserInput.replace("uno ", "1", true)
        } else if (paramUserInput.startsWith("due ", true)) {
            paramUserInput.replace("due ", "2", true)
        } else if (paramUserInput.startsWith("tre ", true)) {
            paramUserInput.replace("tre ", "3", true)
        } else if (paramUserInput.startsWith("quattro ", true)) {
            paramUserInput.replace("quattro ", "4", true)
        } else if (paramUserInput.startsWith("cinque ", true)) {
            paramUserInput.replace("cinque ", "5", true)
        } else if (paramUserInput.startsWith("sei ", true)) {
            paramUserInput.replace("sei ", "6", true)
        } else if (paramUserInput.startsWith("sette ", true)) {
            paramUserInput.replace("sette ", "7", true)
        } else if (paramUserInput.startsWith("otto ", true)) {
            paramUserInput.replace("otto ", "8", true)
        } else if (paramUserInput.startsWith("nove ", true)) {
            paramUserInput.replace("nove ", "9", true)
        } else if (paramUserInput.startsWith("dieci ", true)) {
            paramUserInput.replace("dieci ", "10", true)
        } else if (paramUserInput.startsWith("undici ", true)) {
            paramUserInput.replace("undici ", "11", true)
        } else if (paramUserInput.startsWith("dodici ", true)) {
            paramUserInput.replace("dodici ", "12", true)
        } else paramUserInput
    }

    /**
     * Both the cardinal form and the noun and genitive forms of each number map to the same digit.
     */
    private fun replacePolishNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("jeden ", true)) {
            paramUserInput.replace("jeden ", "1", true)
        } else if (paramUserInput.startsWith("jedynka ", true)) {
            paramUserInput.replace("jedynka ", "1", true)
        } else if (paramUserInput.startsWith("jedna ", true)) {
            paramUserInput.replace("jedna ", "1", true)
        } else if (paramUserInput.startsWith("dwa ", true)) {
            paramUserInput.replace("dwa ", "2", true)
        } else if (paramUserInput.startsWith("dwóch ", true)) {
            paramUserInput.replace("dwóch ", "2", true)
        } else if (paramUserInput.startsWith("dwie ", true)) {
            paramUserInput.replace("dwie ", "2", true)
        } else if (paramUserInput.startsWith("dwójka ", true)) {
            paramUserInput.replace("dwójka ", "2", true)
        } else if (paramUserInput.startsWith("trzy ", true)) {
            paramUserInput.replace("trzy ", "3", true)
        } else if (paramUserInput.startsWith("trójka ", true)) {
            paramUserInput.replace("trójka ", "3", true)
        } else if (paramUserInput.startsWith("trzech ", true)) {
            paramUserInput.replace("trzech ", "3", true)
        } else if (paramUserInput.startsWith("cztery ", true)) {
            paramUserInput.replace("cztery ", "4", true)
        } else if (paramUserInput.startsWith("czwórka ", true)) {
            paramUserInput.replace("czwórka ", "4", true)
        } else if (paramUserInput.startsWith("czterech ", true)) {
            paramUserInput.replace("czterech ", "4", true)
        } else if (paramUserInput.startsWith("pięć ", true)) {
            paramUserInput.replace("pięć ", "5", true)
        } else if (paramUserInput.startsWith("piątka ", true)) {
            paramUserInput.replace("piątka ", "5", true)
        } else if (paramUserInput.startsWith("pięciu ", true)) {
            paramUserInput.replace("pięciu ", "5", true)
        } else if (paramUserInput.startsWith("sześć ", true)) {
            paramUserInput.replace("sześć ", "6", true)
        } else if (paramUserInput.startsWith("szóstka ", true)) {
            paramUserInput.replace("szóstka ", "6", true)
        } else if (paramUserInput.startsWith("sześciu ", true)) {
            paramUserInput.replace("sześciu ", "6", true)
        } else if (paramUserInput.startsWith("siedem ", true)) {
            paramUserInput.replace("siedem ", "7", true)
        } else if (paramUserInput.startsWith("siódemka ", true)) {
            paramUserInput.replace("siódemka ", "7", true)
        } else if (paramUserInput.startsWith("siedmiu ", true)) {
            paramUserInput.replace("siedmiu ", "7", true)
        } else if (paramUserInput.startsWith("osiem ", true)) {
            paramUserInput.replace("osiem ", "8", true)
        } else if (paramUserInput.startsWith("ósemka ", true)) {
            paramUserInput.replace("ósemka ", "8", true)
        } else if (paramUserInput.startsWith("ośmiu ", true)) {
            paramUserInput.replace("ośmiu ", "8", true)
        } else if (paramUserInput.startsWith("dziewięć ", true)) {
            paramUserInput.replace("dziewięć ", "9", true)
        } else if (paramUserInput.startsWith("dziewiątka ", true)) {
            paramUserInput.replace("dziewiątka ", "9", true)
        } else if (paramUserInput.startsWith("dziewięciu ", true)) {
            paramUserInput.replace("dziewięciu ", "9", true)
        } else if (paramUserInput.startsWith("dziesięć ", true)) {
            paramUserInput.replace("dziesięć ", "10", true)
        } else if (paramUserInput.startsWith("dziesiątka ", true)) {
            paramUserInput.replace("dziesiątka ", "10", true)
        } else if (paramUserInput.startsWith("dziesięciu ", true)) {
            paramUserInput.replace("dziesięciu ", "10", true)
        } else if (paramUserInput.startsWith("jedenaście ", true)) {
            paramUserInput.replace("jedenaście ", "11", true)
        } else if (paramUserInput.startsWith("jedenastka ", true)) {
            paramUserInput.replace("jedenastka ", "11", true)
        } else if (paramUserInput.startsWith("jedenastu ", true)) {
            paramUserInput.replace("jedenastu ", "11", true)
        } else if (paramUserInput.startsWith("dwanaście ", true)) {
            paramUserInput.replace("dwanaście ", "12", true)
        } else if (paramUserInput.startsWith("dwunastka ", true)) {
            paramUserInput.replace("dwunastka ", "12", true)
        } else if (paramUserInput.startsWith("dwunastu ", true)) {
            paramUserInput.replace("dwunastu ", "12", true)
        } else paramUserInput
    }

    private fun replacePortugueseNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("um ", true)) {
            paramUserInput.replace("um ", "1", true)
        } else if (paramUserInput.startsWith("uma ", true)) {
            paramUserInput.replace("uma ", "1", true)
        } else if (paramUserInput.startsWith("dois ", true)) {
            paramUserInput.replace("dois ", "2", true)
        } else if (paramUserInput.startsWith("duas ", true)) {
            paramUserInput.replace("duas ", "2", true)
        } else if (paramUserInput.startsWith("três ", true)) {
            paramUserInput.replace("três ", "3", true)
        } else if (paramUserInput.startsWith("quatro ", true)) {
            paramUserInput.replace("quatro ", "4", true)
        } else if (paramUserInput.startsWith("cinco ", true)) {
            paramUserInput.replace("cinco ", "5", true)
        } else if (paramUserInput.startsWith("seis ", true)) {
            paramUserInput.replace("seis ", "6", true)
        } else if (paramUserInput.startsWith("sete ", true)) {
            paramUserInput.replace("sete ", "7", true)
        } else if (paramUserInput.startsWith("oito ", true)) {
            paramUserInput.replace("oito ", "8", true)
        } else if (paramUserInput.startsWith("nove ", true)) {
            paramUserInput.replace("nove ", "9", true)
        } else if (paramUserInput.startsWith("dez ", true)) {
            paramUserInput.replace("dez ", "10", true)
        } else if (paramUserInput.startsWith("onze ", true)) {
            paramUserInput.replace("onze ", "11", true)
        } else if (paramUserInput.startsWith("doze ", true)) {
            paramUserInput.replace("doze ", "12", true)
        } else paramUserInput
    }

    private fun replaceRussianNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("один ", true)) {
            paramUserInput.replace("один ", "1", true)
        } else if (paramUserInput.startsWith("одна ", true)) {
            paramUserInput.replace("одна ", "1", true)
        } else if (paramUserInput.startsWith("два ", true)) {
            paramUserInput.replace("два ", "2", true)
        } else if (paramUserInput.startsWith("две ", true)) {
            paramUserInput.replace("две ", "2", true)
        } else if (paramUserInput.startsWith("три ", true)) {
            paramUserInput.replace("три ", "3", true)
        } else if (paramUserInput.startsWith("четыре ", true)) {
            paramUserInput.replace("четыре ", "4", true)
        } else if (paramUserInput.startsWith("пять ", true)) {
            paramUserInput.replace("пять ", "5", true)
        } else if (paramUserInput.startsWith("шесть ", true)) {
            paramUserInput.replace("шесть ", "6", true)
        } else if (paramUserInput.startsWith("семь ", true)) {
            paramUserInput.replace("семь ", "7", true)
        } else if (paramUserInput.startsWith("восемь ", true)) {
            paramUserInput.replace("восемь ", "8", true)
        } else if (paramUserInput.startsWith("девять ", true)) {
            paramUserInput.replace("девять ", "9", true)
        } else if (paramUserInput.startsWith("десять ", true)) {
            paramUserInput.replace("десять ", "10", true)
        } else if (paramUserInput.startsWith("одиннадцать ", true)) {
            paramUserInput.replace("одиннадцать ", "11", true)
        } else if (paramUserInput.startsWith("двенадцать ", true)) {
            paramUserInput.replace("двенадцать ", "12", true)
        } else paramUserInput
    }

    private fun replaceSpanishNumbers(paramUserInput: String): String {
        return if (paramUserInput.startsWith("un ", true)) {
            paramUserInput.replace("un ", "1", true)
        } else if (paramUserInput.startsWith("una ", true)) {
            paramUserInput.replace("una ", "1", true)
        } else if (paramUserInput.startsWith("dos ", true)) {
            paramUserInput.replace("dos ", "2", true)
        } else if (paramUserInput.startsWith("tres ", true)) {
            paramUserInput.replace("tres ", "3", true)
        } else if (paramUserInput.startsWith("cuatro ", true)) {
            paramUserInput.replace("cuatro ", "4", true)
        } else if (paramUserInput.startsWith("cinco ", true)) {
            paramUserInput.replace("cinco ", "5", true)
        } else if (paramUserInput.startsWith("seis ", true)) {
            paramUserInput.replace("seis ", "6", true)
        } else if (paramUserInput.startsWith("siete ", true)) {
            paramUserInput.replace("siete ", "7", true)
        } else if (paramUserInput.startsWith("ocho ", true)) {
            paramUserInput.replace("ocho ", "8", true)
        } else if (paramUserInput.startsWith("nueve ", true)) {
            paramUserInput.replace("nueve ", "9", true)
        } else if (paramUserInput.startsWith("diez ", true)) {
            paramUserInput.replace("diez ", "10", true)
        } else if (paramUserInput.startsWith("once ", true)) {
            paramUserInput.replace("once ", "11", true)
        } else if (paramUserInput.startsWith("doce ", true)) {
            paramUserInput.replace("doce ", "12", true)
        } else paramUserInput
    }

    /**
     * Splits one line of input into quantity, unit, name and price through the base fields. When
     * parsing is off, the whole trimmed input becomes the name and no other field is set here.
     */
    fun parseInput(paramUserInput: String, isParsingEnabled: Boolean) {
        var withDigits: String
        if (!isParsingEnabled) {
            name = paramUserInput.trim()
            return
        }
        var input = paramUserInput
        // Right-to-left input has its word order reversed first, so the quantity word sits at
        // index 0 like it does in left-to-right input.
        if (isRightToLeft(input)) {
            input = reverseWordOrder(input)
        }
        // The reversal leaves a leading space, so trimming here has to come after it.
        val trimmedInput = input.trim()
        // Input of one character or less skips number-word replacement and goes on unchanged.
        if (trimmedInput.length > 1) {
            withDigits = replaceNumberWords(trimmedInput)
        } else {
            withDigits = trimmedInput
        }
        // Number-word replacement leaves no space after the digits, so "two cups" becomes "2cups".
        // This scan puts the space back at the first letter after the leading number, giving "2
        // cups". It works the same for typed input such as "1.5kg sugar", which becomes "1.5 kg
        // sugar".
        if (withDigits.length > 1 && withDigits[0].isDigit()) {
            val length = withDigits.length
            var i = 0
            while (i < length) {
                // Digits, '.' and ',' count as part of the number. Other non-letter marks such as
                // '/' are stepped over, so "1/2cup" becomes "1/2 cup".
                if (!withDigits[i].isDigit() && withDigits[i] != '.' && withDigits[i] != ',') {
                    // A space means the number is already separated, so nothing is inserted.
                    if (withDigits[i] == ' ') {
                        break
                    }
                    if (withDigits[i].isLetter()) {
                        val leadingNumber = withDigits.substring(0, i)
                        val rest = withDigits.substring(i)
                        withDigits = "$leadingNumber $rest"
                        // The break is needed because length still holds the old size after the
                        // space is inserted.
                        break
                    }
                    i++
                } else {
                    i++
                }
            }
        }
        var split: Array<String> = splitInput(withDigits)
        // The price is taken from the last word before the quantity is taken from the first. Each
        // step needs at least two words, so a lone word is always kept as the name.
        if (split.size > 1) {
            price = parsePrice(split[split.size - 1])
            if (price.length > 0) {
                // The last word is dropped only when parsePrice returned something non-empty.
                split = ArrayUtils.remove<String>(split, split.size - 1)
            }
        }
        if (split.size > 1) {
            quantity = parseQuantity(split[0])
            // The unit is only looked for after a quantity is found. It is taken only when at
            // least two words remain, so the name keeps at least one word.
            if (quantity.length > 0) {
                split = ArrayUtils.remove<String>(
                    split,
                    0
                )
                if (split.size > 1) {
                    unit = split[0]
                    split = ArrayUtils.remove<String>(split, 0)
                }
            }
        }
        name = joinWords(split)
        // This checks the replaced text, not the raw input, and reverses the name back into
        // right-to-left reading order.
        if (isRightToLeft(withDigits)) {
            name = reverseWordOrder(name)
        }
    }
}
