/*
 * Bitmap helpers for photos. They cover loading from a content Uri with EXIF rotation applied,
 * JPEG encoding to bytes or streams, size-bounded compression for uploads and thumbnails, circular
 * masking, watermark overlay, and cropping to non-transparent content. The public functions do not
 * depend on each other. compressBelowLimit serves both the upload and thumbnail paths, and
 * rotateBitmap serves the loader. Most functions return a new bitmap and leave their input intact,
 * but rotateBitmap recycles the bitmap it is given.
 */
package com.TelvoNia.Einkaufen5.util

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileDescriptor
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

object PictureHandler {

    // Scales to the target width and lowers the JPEG quality in steps of 5
    // until the result is at most 250000 bytes
    private fun compressBelowLimit(
        bitmap: Bitmap,
        targetWidth: Int,
    ): ByteArrayInputStream {
        // Keeps the aspect ratio. For example, a 4000×3000 image at a target width of 1080 has a
        // ratio of about 1.333 and a target height of 810. Scaling with filter = false skips
        // bilinear filtering.
        val ratio = bitmap.width.toFloat() / bitmap.height
        val targetHeight = (targetWidth / ratio).roundToInt()
        val scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false)
        var quality = 100
        var baos: ByteArrayOutputStream
        // Each pass writes to a fresh stream, so the size test sees only that quality's output.
        // The returned bytes come from the last pass, which used a quality 5 higher than the final
        // value of quality.
        do {
            baos = ByteArrayOutputStream()
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            quality -= 5
        } while (baos.toByteArray().size > 250_000)
        return ByteArrayInputStream(baos.toByteArray())
    }

    private fun rotateBitmap(img: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        val rotatedImg = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
        // The source is recycled after rotating, so a caller must not use img afterwards; only the
        // returned bitmap stays valid.
        img.recycle()
        return rotatedImg
    }

    /**
     * Encodes the whole bitmap at full JPEG quality with no size limit, unlike the upload and
     * thumbnail paths.
     */
    fun toJpegBytes(bitmap: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return baos.toByteArray()
    }

    fun toJpegStream(bitmap: Bitmap): ByteArrayInputStream {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return ByteArrayInputStream(baos.toByteArray())
    }

    @Throws(IOException::class)
    fun createImageFile(context: Context): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        // createTempFile appends a unique part after the "JPEG_<timestamp>_" prefix, so two calls
        // in the same second still get different files inside the app's external pictures
        // directory.
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "JPEG_${timeStamp}_",   /* prefix */
            ".jpg",         /* suffix */
            storageDir      /* directory */
        )
    }

    fun getCircularBitmap(bitmap: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(
            bitmap.width, bitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        val color = -0x10000
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        paint.isAntiAlias = true
        // The oval serves as a mask. After clearing to transparent, the SRC_IN mode below keeps
        // the bitmap's pixels only where the oval was painted. A non-square input therefore
        // becomes an ellipse rather than a circle.
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color
        canvas.drawOval(rectF, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }

    fun toUploadStream(bitmap: Bitmap): ByteArrayInputStream {
        // Images narrower than 1080 px keep their width and are not enlarged. Wider ones are
        // scaled down to 1080 before the size-limited compression.
        val width = bitmap.width.coerceAtMost(1080)
        return compressBelowLimit(bitmap, width)
    }

    /**
     * Always scales to 256 px wide, so a smaller source is enlarged.
     */
    fun toThumbnailStream(bitmap: Bitmap): ByteArrayInputStream =
        compressBelowLimit(bitmap, 256)

    fun overlayWatermark(bmp1: Bitmap, bmp2: Bitmap): Bitmap? {
        // The logo is a fifth of bmp2's width and height. For example, 500×200 becomes 100×40.
        val logo = Bitmap.createScaledBitmap(
            bmp2,
            bmp2.width / 5,
            bmp2.height / 5,
            false
        )
        val bmOverlay: Bitmap = Bitmap.createBitmap(
            bmp1.width,
            bmp1.height,
            bmp1.config ?: Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bmOverlay)
        canvas.drawBitmap(bmp1, Matrix(), null)
        // Places the logo 10 px in from the bottom-right corner of bmp1. A 100×40 logo on a
        // 1080×810 base is drawn at (970, 760).
        canvas.drawBitmap(
            logo,
            (bmp1.width - logo.width - 10).toFloat(),
            (bmp1.height - logo.height - 10).toFloat(),
            null
        )
        return bmOverlay
    }

    @Throws(IOException::class)
    fun loadOrientedBitmap(uri: Uri?, context: Context): Bitmap? {
        val contentResolver: ContentResolver = context.contentResolver
        // The uri must not be null, and the descriptor must open; otherwise the !! throws before
        // anything is decoded.
        val parcelFileDescriptor: ParcelFileDescriptor? = contentResolver.openFileDescriptor(uri!!, "r")
        val fileDescriptor: FileDescriptor? = parcelFileDescriptor!!.fileDescriptor
        val image = BitmapFactory.decodeFileDescriptor(fileDescriptor)

        val ei = ExifInterface(fileDescriptor!!)
        val orientation = ei.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )

        // Closed only after both the bitmap decode and the EXIF read, since both use this
        // descriptor.
        parcelFileDescriptor.close()

        // Only the three plain rotations are applied. Every other EXIF value, including mirrored
        // ones, returns the decoded image as is, which can be null if decoding failed.
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(image!!, 90)

            ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(image!!, 180)

            ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(image!!, 270)

            else -> image
        }
    }

    /**
     * Crops the bitmap to the bounds of its non-transparent pixels.
     */
    fun cropToContent(bmp: Bitmap): Bitmap {
        var minX = 0
        var foundMinX = false
        var maxX = 0
        var foundMaxX = false
        var minY = 0
        var foundMinY = false
        var maxY = 0
        var foundMaxY = false

        // Four independent scans find the first content column from the left and right and the
        // first content row from the top and bottom, stopping at the first hit. For example,
        // content in columns 3 to 7 gives minX 3 and maxX 7, so the width is 5.
        for (x in 0 until bmp.width) {
            for (y in 0 until bmp.height) {
                // Only pixels whose packed ARGB value is exactly 0 count as empty. A transparent
                // pixel with non-zero colour bits still counts as content.
                if (bmp.getPixel(x, y) != 0) {
                    minX = x;
                    foundMinX = true
                    break
                }
            }
            if (foundMinX) break
        }

        for (x in bmp.width - 1 downTo 0) {
            for (y in 0 until bmp.height) {
                if (bmp.getPixel(x, y) != 0) {
                    maxX = x
                    foundMaxX = true
                    break
                }
            }
            if (foundMaxX) break
        }

        for (y in 0 until bmp.height) {
            for (x in 0 until bmp.width) {
                if (bmp.getPixel(x, y) != 0) {
                    minY = y
                    foundMinY = true
                    break
                }
            }
            if (foundMinY) break
        }

        for (y in bmp.height - 1 downTo 0) {
            for (x in 0 until bmp.width) {
                if (bmp.getPixel(x, y) != 0) {
                    maxY = y
                    foundMaxY = true
                    break
                }
            }
            if (foundMaxY) break
        }

        // The bounds are inclusive, so the last content column and row are kept; fully
        // transparent input leaves all bounds at 0, which gives a single pixel.
        return Bitmap.createBitmap(bmp, minX, minY, maxX - minX + 1, maxY - minY + 1)
    }
}
