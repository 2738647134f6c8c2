package com.TelvoNia.Einkaufen5.util

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.TelvoNia.Einkaufen5.model.datastructures.EnumFont

/**
 * The typeface of the font that the user chose for list rows, loaded from the font resource of
 * the same name. Null keeps the view's own typeface: for the default font, and for a font that the
 * app does not package.
 */
internal object FontHelper {
    fun getTypeface(font: EnumFont?, context: Context): Typeface? {
        if (font == null || font == EnumFont.DEFAULT) return null
        val id = context.resources.getIdentifier(font.font, "font", context.packageName)
        return if (id == 0) null else ResourcesCompat.getFont(context, id)
    }
}
