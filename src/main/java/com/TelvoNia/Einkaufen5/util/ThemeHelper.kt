/*
 * Maps the theme string stored in AppSettings to a style resource and a status bar colour.
 * Matching uses substrings in a fixed order, with DEFAULT checked first. Any string that matches
 * none of them falls back to DefaultTheme. getThemeResId and applyTheme test in the same order, so
 * both pick the same style for a given string.
 */
package com.TelvoNia.Einkaufen5.util

import android.app.Activity
import android.view.View

import androidx.core.content.ContextCompat

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.view.resetBaseActivity
import com.TelvoNia.Einkaufen5.util.view.setStatusBarColor2

object ThemeHelper {

    fun getThemeResId(activity: Activity): Int =
        when {
            // Because contains is used, a string holding several keys picks whichever is tested
            // first. For example, "DARK_THEME_1_DEFAULT" matches DEFAULT here and yields
            // DefaultTheme.
            AppSettings.getInstance(activity).theme.contains("DEFAULT") -> R.style.DefaultTheme
            AppSettings.getInstance(activity).theme.contains("DARK_THEME_1") -> R.style.DarkTheme
            AppSettings.getInstance(activity).theme.contains("NOTEPAD") -> R.style.NotepadTheme
            AppSettings.getInstance(activity).theme.contains("STEEL_BLUE") -> R.style.SteelBlueTheme
            AppSettings.getInstance(activity).theme.contains("CHRISTMAS") -> R.style.ChristmasTheme
            else -> R.style.DefaultTheme
        }

    fun hideShadowIfDark(viewShadow: View, activity: Activity) {
        // Uses the same substring test as the dark branch. The view is only ever set to GONE here,
        // never back to visible.
        if (AppSettings.getInstance(activity).theme.contains("DARK_THEME_1"))
            viewShadow.visibility = View.GONE
    }

    fun applyTheme(activity: Activity) {
        when {
            AppSettings.getInstance(activity).theme.contains("DEFAULT") -> {
                activity.setTheme(R.style.DefaultTheme)
                // Default, Notepad, Steel Blue and the fallback all use primary_color_dark. Only
                // the dark and Christmas themes have their own status bar colours.
                activity.setStatusBarColor2(ContextCompat.getColor(activity, R.color.primary_color_dark))
            }
            AppSettings.getInstance(activity).theme.contains("DARK_THEME_1") -> {
                activity.setTheme(R.style.DarkTheme)
                activity.setStatusBarColor2(ContextCompat.getColor(activity, R.color.dark_theme_status_bar))
            }
            AppSettings.getInstance(activity).theme.contains("NOTEPAD") -> {
                activity.setTheme(R.style.NotepadTheme)
                activity.setStatusBarColor2(ContextCompat.getColor(activity, R.color.primary_color_dark))
            }
            AppSettings.getInstance(activity).theme.contains("STEEL_BLUE") -> {
                activity.setTheme(R.style.SteelBlueTheme)
                activity.setStatusBarColor2(ContextCompat.getColor(activity, R.color.primary_color_dark))
            }
            AppSettings.getInstance(activity).theme.contains("CHRISTMAS") -> {
                activity.setTheme(R.style.ChristmasTheme)
                activity.setStatusBarColor2(ContextCompat.getColor(activity, R.color.christmas_red))
            }
            else -> {
                activity.setTheme(R.style.DefaultTheme)
                activity.setStatusBarColor2(ContextCompat.getColor(activity, R.color.primary_color_dark))
            }
        }

        // Runs after the style and status bar colour are set, whichever branch was taken.
        activity.resetBaseActivity()
    }

    fun applySettingsTheme(activity: Activity) {
        // Ignores the stored theme and always sets the settings style.
        activity.setTheme(R.style.AppThemeSettings)
    }

}
