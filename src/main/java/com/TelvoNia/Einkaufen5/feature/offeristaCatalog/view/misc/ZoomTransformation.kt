/*
 * Acts as a Glide bitmap transformation that scales the source by a fixed zoomFactor and centres
 * the result in a pooled bitmap of the requested size. The scale does not depend on the output
 * size, so edges are cropped when the zoomed image is larger and left undrawn when it is smaller.
 * The factor is included in the disk cache key, so each factor is cached separately.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * zoomFactor multiplies the source's pixel size directly, so 1 draws the source at its own size.
 */
class ZoomTransformation(private val zoomFactor: Float) : BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        val result = obtainBitmap(outWidth, outHeight, toTransform, pool)
        drawZoomed(toTransform, result, zoomFactor)
        return result
    }

    /**
     * The output bitmap has the requested size and the source's config.
     */
    private fun obtainBitmap(
        outWidth: Int,
        outHeight: Int,
        toTransform: Bitmap,
        pool: BitmapPool,
    ): Bitmap = pool.get(outWidth, outHeight, toTransform.config)

    private fun drawZoomed(
        toTransform: Bitmap,
        targetBitmap: Bitmap,
        zoomFactor: Float,
    ) {
        val canvas = Canvas(targetBitmap)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        val matrix = Matrix().apply {
            setScale(zoomFactor, zoomFactor)
            // Keep the scaled image centred
            val dx = (targetBitmap.width - toTransform.width * zoomFactor) / 2
            val dy = (targetBitmap.height - toTransform.height * zoomFactor) / 2
            // For a 100×100 source, a 200×200 target and a zoom of 1.5, the image is 150×150 and
            // the shifts are (200 − 150) / 2 = 25 on both axes.
            postTranslate(dx, dy)
        }
        canvas.drawBitmap(toTransform, matrix, paint)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The factor is written as text, so a zoom of 1.5 gives the key "zoom_1.5".
        val key = "zoom_$zoomFactor".toByteArray()
        messageDigest.update(key)
    }
}
