/*
 * Wraps a drawable as a styled image spec sized by its intrinsic dimensions, passing the tint and
 * alpha flags through.
 */
package app.image

import android.graphics.drawable.Drawable
import annotations.ImageApi
import imaging.ImageSpec

object DrawableImages {

    @ImageApi
    @JvmStatic
    fun create(drawable: Drawable, tint: Boolean = true, applyAlpha: Boolean = true): ImageSpec.Styled {
        // Is -1 when the drawable has no intrinsic size.
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        val image = DrawableImage(drawable, width, height)
        return ImageSpec.Styled(image, tint, applyAlpha)
    }
}
