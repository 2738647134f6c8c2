package com.TelvoNia.Einkaufen5.util

import android.content.Context

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTheme
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Maps theme enum values and names to their corresponding Material dialog style resources.
 */
object ThemeResolver {

    /**
     * Returns the dialog style resource for the currently selected theme.
     * Falls back to default theme if the stored value is invalid.
     */
    fun getThemeDialogStyle(context: Context): Int {
        // The stored value is re-read on every call, so a theme change takes effect on the next
        // dialog without caching here.
        val themeString = AppSettings.getInstance(context).getTheme()
        val theme = EnumTheme.fromString(themeString)

        // An unknown or unparsable stored name is overwritten with "DEFAULT", so later calls
        // resolve directly instead of repeating this repair.
        if (theme == null) {
            // Fallback to default theme
            AppSettings.getInstance(context).setString("theme", "DEFAULT")
            return R.style.DynamicThemeCustomMaterialDialogStyle
        }

        // The exhaustive when cannot throw by itself; the catch resets the setting and reports to
        // Crashlytics if resource access fails.
        return try {
            when (theme) {
                EnumTheme.DEFAULT -> R.style.DynamicThemeCustomMaterialDialogStyle
                EnumTheme.DARK_THEME_1 -> R.style.DarkThemeDialogStyle
                EnumTheme.NOTEPAD -> R.style.NotepadThemeDialogStyle
                EnumTheme.STEEL_BLUE -> R.style.SteelBlueThemeDialogStyle
                EnumTheme.CHRISTMAS -> R.style.ChristmasThemeDialogStyle
            }
        } catch (e: Exception) {
            AppSettings.getInstance(context).setString("theme", "DEFAULT")
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            R.style.DynamicThemeCustomMaterialDialogStyle
        }
    }

    /**
     * Returns the dialog style resource for a given theme name string.
     * No context needed as this is pure resource mapping.
     *
     * @param themeName The theme name as stored in preferences (e.g., "DEFAULT", "DARK_THEME_1")
     * @return The corresponding dialog style resource ID
     */
    fun getThemeDialogStyleByName(themeName: String): Int {
        // Unlike getThemeDialogStyle, an unknown name falls to the default style, and nothing
        // is written back to settings.
        return when (themeName) {
            EnumTheme.DEFAULT.name -> R.style.DynamicThemeCustomMaterialDialogStyle
            EnumTheme.CHRISTMAS.name -> R.style.ChristmasThemeDialogStyle
            EnumTheme.STEEL_BLUE.name -> R.style.SteelBlueThemeDialogStyle
            EnumTheme.NOTEPAD.name -> R.style.NotepadThemeDialogStyle
            EnumTheme.DARK_THEME_1.name -> R.style.DarkThemeDialogStyle
            else -> R.style.DynamicThemeCustomMaterialDialogStyle
        }
    }
}
