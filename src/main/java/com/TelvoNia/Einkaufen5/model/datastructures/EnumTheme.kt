package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Enum holding theme info.
 *
 * With the help of this the Theme and Colors.xml value can be retreived.
 */
enum class EnumTheme(val theme: String) {
    DEFAULT("default"),
    DARK_THEME_1("dark_theme_1"),
    NOTEPAD("notepad"),
    CHRISTMAS("christmas"),
    STEEL_BLUE("steel_blue");

    companion object {

        /**
         * Return enum theme from passed in string.
         *
         * Returns null if theme was not found.
         */
        fun fromString(s: String?): EnumTheme? {
            // Compares against the enum name such as "DARK_THEME_1", not the lowercase theme
            // value; a null or unknown string returns null.
            return entries.find { it.name == s }
        }
    }
}
