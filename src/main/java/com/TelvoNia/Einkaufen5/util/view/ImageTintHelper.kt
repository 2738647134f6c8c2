/*
 * Builds a two-state color list from the current theme and uses it to tint each given image view's
 * drawable. An activated view shows one color and every other state shows the default. The two
 * colors are picked once per call from the theme name in the app settings and shared by every
 * image in the array.
 */
package com.TelvoNia.Einkaufen5.util.view

import android.content.Context
import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.takusemba.cropme.R

/**
 * Tint image views depending on their activated state
 * */
object ImageTintHelper {
    fun tintImageViews(
        context: Context,
        imageViews: Array<ImageView>
    ) {
        // Order matters: a ColorStateList uses the first state set that matches, and the empty set
        // matches any state, so it must come last as the fallback. Each color pairs with the state
        // set at the same index.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_activated), intArrayOf()
        )

        val activatedColor: Int
        val defaultColor: Int
        // A theme name containing DARK_THEME_1 takes the colorAccent attribute and a theme icon
        // tint color; any other theme uses colorPrimary and a fixed grey.
        if (AppSettings.getInstance(context).theme.contains("DARK_THEME_1")) {
            activatedColor =
                ThemeAttributeResolver.resolveColorAttribute(context, R.attr.colorAccent)
            defaultColor =
                ThemeAttributeResolver.resolveColorAttribute(
                    context,
                    com.TelvoNia.Einkaufen5.R.attr.listerIconTintColor
                )

        } else {
            activatedColor =
                ThemeAttributeResolver.resolveColorAttribute(
                    context,
                    com.TelvoNia.Einkaufen5.R.attr.colorPrimary
                )
            defaultColor =
                ContextCompat.getColor(
                    context,
                    com.TelvoNia.Einkaufen5.R.color.grey_600
                )
        }

        val colors = intArrayOf(
            activatedColor,
            defaultColor
        )

        val myList = ColorStateList(states, colors)

        for (imageView in imageViews) {
            // The wrapped drawable is one DrawableCompat can tint, and it is set back on the view
            // so the view displays the tinted copy.
            val dateDrawable = DrawableCompat.wrap(
                imageView.drawable
            )

            DrawableCompat.setTintList(dateDrawable, myList)
            imageView.setImageDrawable(dateDrawable)
        }
    }
}
