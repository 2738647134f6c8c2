package com.TelvoNia.Einkaufen5.util

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumFont

/**
 * The typeface of the font chosen for list rows in the settings. The default font, or none,
 * gives null, so the row keeps the theme's font.
 */
internal object FontHelper {
    fun getTypeface(font: EnumFont?, context: Context): Typeface? {
        val fontRes = when (font) {
            null, EnumFont.DEFAULT -> return null
            EnumFont.PACIFICO -> R.font.pacifico
            EnumFont.YANONE_KAFFEESATZ -> R.font.yanone_kaffeesatz
            EnumFont.FIRA_SANS -> R.font.fira_sans
            EnumFont.DAYS_ONE -> R.font.days_one
            EnumFont.FINGER_PAINT -> R.font.finger_paint
            EnumFont.ALEF -> R.font.alef
            EnumFont.SECULAR_ONE -> R.font.secular_one
            EnumFont.SUEZ_ONE -> R.font.suez_one
            EnumFont.MIRIAM_LIBRE -> R.font.miriam_libre
            EnumFont.VARELA_ROUND -> R.font.varela_round
        }
        return ResourcesCompat.getFont(context, fontRes)
    }
}
