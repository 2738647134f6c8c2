/*
 * Acts as a Glide bitmap transformation that scales the source uniformly so it covers the
 * requested size, draws it from the top-left corner into a pooled bitmap of that size and crops
 * whatever overflows at the bottom or right. The steps are the same as in the other crop
 * transformations: compute the covering scale, obtain the output bitmap, then draw through a
 * matrix. A fixed string identifies the transformation in the disk cache key.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class TopCropTransformationAlt : BitmapTransformation() {
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        // For a 300×300 source and a 150×100 output the ratios are 0.5 and about 0.33, so the
        // scale is 0.5. The image becomes 150×150, and its bottom 50 px are cut off.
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

    /**
     * The output bitmap has the requested size and the source's config.
     */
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
            postTranslate(0f, 0f) // Top aligned
        }
        // Filtering smooths the pixels as they are scaled.
        canvas.drawBitmap(toTransform, matrix, Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        val key = "top_crop".toByteArray()
        messageDigest.update(key)
    }
}
