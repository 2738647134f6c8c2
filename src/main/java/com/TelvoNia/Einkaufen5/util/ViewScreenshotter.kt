/*
 * Renders a view into a new ARGB_8888 bitmap of its current width and height by drawing it onto a
 * canvas.
 */
package com.TelvoNia.Einkaufen5.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object ViewScreenshotter {

    fun captureView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }
}
