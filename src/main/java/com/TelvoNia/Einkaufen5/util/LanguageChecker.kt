package com.TelvoNia.Einkaufen5.util

import java.util.Locale

object LanguageChecker {

    /**
     * Checks if given string matches current language setting.
     *
     * @param language language name
     * @return true if match false otherwise
     */
    fun isLanguage(language: String?): Boolean {
        // Compares against the language name as shown in the device's own language, so "Deutsch"
        // matches only a German locale.
        val language1 = Locale.getDefault().displayLanguage
        return language1.compareTo(
            language!!,
            ignoreCase = true
        ) == 0
    }

    /**
     * Is Italian.
     */
    fun isItalian(): Boolean {
        return isLanguage("italiano")
    }

    /**
     * Is Spanish.
     */
    fun isSpanish(): Boolean {
        return isLanguage("español")
    }

    /**
     * Is English.
     */
    fun isEnglish(): Boolean {
        return isLanguage("english")
    }

    /**
     * Is German.
     */
    fun isGerman(): Boolean {
        return isLanguage("Deutsch")
    }

    /**
     * Is French.
     */
    fun isFrench(): Boolean {
        return isLanguage("français")
    }

    /**
     * Is Arabic.
     */
    fun isArabic(): Boolean {
        return isLanguage("العربية")
    }

    /**
     * Is Hebrew.
     */
    fun isHebrew(): Boolean {
        return isLanguage("עברית")
    }

    /**
     * The region that offers are made for: a device set to Germany, the country that the deals'
     * location check uses.
     */
    fun isSupportedRegion(): Boolean {
        return Locale.getDefault().country.compareTo("DE") == 0
    }

    fun isGermanLocale(): Boolean {
        // Needs an exact language and country match; "de" or "de_AT" returns false.
        val result = Locale.getDefault().toString()
        return result.compareTo("de_DE") == 0
    }

    fun isEnglishLocale(): Boolean {
        val result = Locale.getDefault().toString()
        return result.compareTo("en_US") == 0
    }

    fun isFrenchLocale(): Boolean {
        val result = Locale.getDefault().toString()
        return result.compareTo("fr_FR") == 0
    }

    fun isPolishLocale(): Boolean {
        val result = Locale.getDefault().toString()
        return result.compareTo("pl_PL") == 0
    }
}
