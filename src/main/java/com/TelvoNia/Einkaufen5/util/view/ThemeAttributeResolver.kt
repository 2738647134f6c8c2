/*
 * Resolves attributes of the context's current theme into a color int, a drawable or a resource
 * id, each through TypedValue with references followed.
 */
package com.TelvoNia.Einkaufen5.util.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat

/**
 * Get resources depending on which theme is selected
 * */
object ThemeAttributeResolver {
    fun resolveColorAttribute(
        context: Context,
        resId: Int
    ): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(
            resId,
            typedValue,
            true
        )
        val colorType = typedValue.type


        // Anything that does not resolve to a plain color int, such as a missing attribute or a
        // color state list, returns 0, which is transparent.
        var color = 0
        if (colorType in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
            color = typedValue.data
        }

        return color
    }

    fun resolveDrawableAttribute(
        context: Context,
        resId: Int
    ): Drawable? {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(
            resId,
            typedValue,
            true
        )
        return ContextCompat.getDrawable(context, typedValue.resourceId)
    }

    fun resolveResourceId(
        context: Context,
        resId: Int
    ): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(
            resId,
            typedValue,
            true
        )
        // The resource id is 0 when the attribute holds a literal value rather than a reference.
        return typedValue.resourceId
    }
}
