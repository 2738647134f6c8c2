package com.TelvoNia.Einkaufen5.view.recipe

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.ByteArrayOutputStream

/**
 * Base fragment holding a bitmap, with helpers to shrink and rotate it
 */
abstract class BitmapFragment : Fragment() {

    /**
     * Return active Bitmap
     *
     * @return null if no active object
     */
    abstract fun getBitmap(): Bitmap?

    /**
     * Set bitmap to current fragment/activity
     *
     * @param bitmap to set
     */
    abstract fun setBitmap(bitmap: Bitmap)

    /**
     * Shrinks the bitmap until it is below MAX_BITMAP_BYTES
     *
     * @param paramBitmap to compress
     * @return compressed bitmap
     */
    fun compressToLimit(paramBitmap: Bitmap): Bitmap {
        // Keep the loop guard at >= and the exit check at <=, otherwise it can loop forever.
        var bitmap = paramBitmap
        // Repeat while current size is over desired limit
        while (bitmap.byteCount >= MAX_BITMAP_BYTES) {
            try {
                val bos = ByteArrayOutputStream()
                val options = BitmapFactory.Options()
                // Each pass halves the width and height on decode, so the pixel count drops to
                // about a quarter.
                options.inSampleSize = 2
                // Encodes as JPEG at quality 80 and decodes it again; the decoded bitmap's
                // byteCount is checked below.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)
                val array = bos.toByteArray()
                val decoded = BitmapFactory.decodeByteArray(array, 0, array.size, options)!!

                // If the decoded bitmap is within the limit -> output
                if (decoded.byteCount <= MAX_BITMAP_BYTES) {
                    // Returns once the decoded bitmap's byteCount fits under the limit.
                    return decoded
                } else {
                    bitmap = decoded
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }

        return bitmap
    }

    /**
     * Rotates bitmap by given angle in degrees
     *
     * @param degrees
     */
    fun rotate(original: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix()
        matrix.preRotate(degrees)
        val newBitmap =
            Bitmap.createBitmap(original, 0, 0, original.width, original.height, matrix, true)
        // The input bitmap is recycled here and must not be used after this call.
        original.recycle()

        return newBitmap
    }

    companion object {
        //10 MB
        const val MAX_BITMAP_BYTES: Int = 10000000

        /**
         * Not referenced by compressToLimit.
         */
        const val TARGET_BYTES: Int = 250000
    }
}
