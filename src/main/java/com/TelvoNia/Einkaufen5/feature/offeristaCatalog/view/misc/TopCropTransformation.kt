/*
 * Acts as a Glide bitmap transformation that scales the source uniformly until it covers the
 * requested size and anchors it at the top-left corner. Anything that overflows is cut off at the
 * bottom or on the right. transform computes the scale, takes an output-sized bitmap from the pool
 * and draws into it through a matrix. A fixed string identifies the transformation in the disk
 * cache key.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class TopCropTransformation : BitmapTransformation() {
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        // For a 400×100 source and a 200×200 output the ratios are 0.5 and 2, so the scale is 2.
        // The image becomes 800×200, and its right 600 px are cut off.
        val scale = computeScaleFactor(outWidth, outHeight, toTransform)
        val result = obtainBitmap(outWidth, outHeight, toTransform, pool)
        drawTopAligned(scale, toTransform, result)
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

    private fun obtainBitmap(
        outWidth: Int,
        outHeight: Int,
        toTransform: Bitmap,
        pool: BitmapPool,
    ): Bitmap = pool.get(outWidth, outHeight, toTransform.config)

    private fun drawTopAligned(
        scale: Float,
        toTransform: Bitmap,
        targetBitmap: Bitmap,
    ) {
        val canvas = Canvas(targetBitmap)
        val matrix = Matrix().apply {
            setScale(scale, scale)
            // A zero translation keeps the scaled image's top-left corner at the origin.
            postTranslate(0f, 0f)
        }
        // Filtering smooths the pixels as they are scaled.
        canvas.drawBitmap(toTransform, matrix, Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        val key = "top_crop".toByteArray()
        messageDigest.update(key)
    }
}
