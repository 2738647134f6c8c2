/*
 * Lists the selectable fonts, each with a lowercase font string; fromString looks an entry up by
 * its constant name.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

internal enum class EnumFont (val font: String) {
    DEFAULT("default"),
    PACIFICO("pacifico"),
    YANONE_KAFFEESATZ("yanone_kaffeesatz"),
    FIRA_SANS("fira_sans"),
    DAYS_ONE("days_one"),
    FINGER_PAINT("finger_paint"),
    ALEF("alef"),
    SECULAR_ONE("secular_one"),
    SUEZ_ONE("suez_one"),
    MIRIAM_LIBRE("miriam_libre"),
    VARELA_ROUND("varela_round");


    companion object {

        /**
         * Compares against name, not font, so "PACIFICO" finds PACIFICO while "pacifico" returns
         * null.
         */
        fun fromString(s: String): EnumFont? {
            return EnumFont.entries.find { it.name == s }
        }
    }
}
