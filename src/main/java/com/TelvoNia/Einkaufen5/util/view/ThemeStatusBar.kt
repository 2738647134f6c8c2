/*
 * Colors the status bar, and in some methods a TabLayout background, using either the current
 * theme or fixed action-mode color resources. Every status bar color goes through
 * setStatusBarColor2, so a BaseActivity applies it in its own way.
 */
package com.TelvoNia.Einkaufen5.util.view

import android.app.Activity
import androidx.appcompat.R
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout

/**
 * Status bar coloring for various screens
 * */
object ThemeStatusBar {

    fun applyPrimaryDarkStatusBar(
        activity: Activity
    ) {
        // colorPrimaryDark comes from the appcompat R imported here, while the tab color uses the
        // app's own colorPrimary attribute; an attribute that cannot be resolved gives 0.
        activity.setStatusBarColor2(
            ThemeAttributeResolver.resolveColorAttribute(
                activity,
                R.attr.colorPrimaryDark
            )
        )
    }

    fun applyPrimaryDarkStatusBarAndTab(
        activity: Activity,
        tabLayout: TabLayout,
    ) {
        activity.setStatusBarColor2(
            ThemeAttributeResolver.resolveColorAttribute(
                activity,
                R.attr.colorPrimaryDark
            )
        )
        tabLayout.setBackgroundColor(
            ThemeAttributeResolver.resolveColorAttribute(
                activity,
                com.TelvoNia.Einkaufen5.R.attr.colorPrimary
            )
        )
    }

    fun applyActionModeStatusBar(
        activity: Activity
    ) {
        activity.setStatusBarColor2(
            ContextCompat.getColor(
                activity,
                com.TelvoNia.Einkaufen5.R.color.action_mode_color_dark
            )
        )
    }

    fun applyActionModeStatusBarAndTab(
        activity: Activity,
        tabLayout: TabLayout,
    ) {
        // Action mode uses the dark color resource for the status bar and the plain
        // action_mode_color for the tabs below it.
        activity.setStatusBarColor2(
            ContextCompat.getColor(
                activity,
                com.TelvoNia.Einkaufen5.R.color.action_mode_color_dark
            )
        )

        tabLayout.setBackgroundColor(
            ContextCompat.getColor(
                activity,
                com.TelvoNia.Einkaufen5.R.color.action_mode_color
            )
        )
    }
}
