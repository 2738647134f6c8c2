package com.TelvoNia.Einkaufen5.model.datastructures

import com.TelvoNia.Einkaufen5.R

/**
 * Contains different themes for widget theme.
 */
enum class EnumWidgetTheme {
    LIGHT,
    DARK;

    fun getItemLayoutRes(): Int {
        return when (this) {
            LIGHT -> R.layout.row_widget_standard
            DARK -> R.layout.row_widget_dark
        }
    }

    fun getWidgetLayoutRes(): Int {
        return when (this) {
            LIGHT -> R.layout.widget_standard
            DARK -> R.layout.widget_dark
        }
    }

    companion object {
        /**
         * Returns the correct ThemeWidget based on the integer value. E.g. 0 is Light theme, 1 is Dark theme.
         */
        fun fromInt(int: Int): EnumWidgetTheme {
            // Uses declaration order, so reordering entries changes the mapping; a value outside 0
            // to 1 throws instead of returning a default.
            return entries[int]
        }
    }
}
