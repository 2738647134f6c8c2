/*
 * Pairs a drawable with the width and height it reports as a SizedImage.
 */
package app.image

import android.graphics.drawable.Drawable
import imaging.SizedImage

data class DrawableImage(
    val drawable: Drawable,
    override val width: Int,
    override val height: Int,
) : SizedImage
