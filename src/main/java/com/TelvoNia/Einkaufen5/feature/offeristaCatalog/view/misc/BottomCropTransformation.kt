/*
 * Acts as a Glide bitmap transformation that scales the source uniformly until it covers the
 * requested size and lines up its bottom edge with the output's bottom edge. Any overflow is cut
 * off at the top, and on the right, because there is no horizontal shift. transform computes the
 * scale, takes an output-sized bitmap from the pool and draws the source into it through a matrix.
 * A fixed string identifies the transformation in the disk cache key.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class BottomCropTransformation : BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        // Taking the larger ratio makes the image cover both dimensions. For a 100×200 source and
        // a 300×300 output the ratios are 3 and 1.5, so the scale is 3 and the image becomes
        // 300×600.
        val scale = computeScaleFactor(outWidth, outHeight, toTransform)
        val result = obtainBitmap(outWidth, outHeight, toTransform, pool)
        drawBottomAligned(scale, toTransform, result)
        return result
    }

    private fun computeScaleFactor(
        outWidth: Int,
        outHeight: Int,
        toTransform: Bitmap,
    ): Float {
        val widthRatio = outWidth.toFloat() / toTransform.width.toFloat()
        val heightRatio = outHeight.toFloat() / toTransform.height.toFloat()
        return maxOf(widthRatio, heightRatio)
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

    private fun drawBottomAligned(
        scale: Float,
        toTransform: Bitmap,
        targetBitmap: Bitmap,
    ) {
        val canvas = Canvas(targetBitmap)
        // Continuing that example, the shift is 300 − 600 = −300, so the image moves up 300 px and
        // only its lower half shows.
        val matrix = Matrix().apply {
            setScale(scale, scale)
            // Shift up so the bottom edges line up
            postTranslate(0f, targetBitmap.height - toTransform.height * scale)
        }
        // Filtering smooths the pixels as they are scaled.
        canvas.drawBitmap(toTransform, matrix, Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        val key = "bottom_crop".toByteArray()
        messageDigest.update(key)
    }
}
