/*
 * A foreground colour span whose colour can change after creation: setColor updates a private
 * field that both getForegroundColor and updateDrawState read, so the next redraw paints the new
 * colour.
 */
package com.TelvoNia.Einkaufen5.view.misc

import android.text.TextPaint
import android.text.style.ForegroundColorSpan

class MutableForegroundColorSpan(initialColor: Int) : ForegroundColorSpan(initialColor) {
    private var color: Int = initialColor

    fun setColor(newColor: Int) {
        color = newColor
    }

    override fun getForegroundColor(): Int {
        return color
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = foregroundColor
    }
}
