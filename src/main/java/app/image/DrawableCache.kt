/*
 * Stores drawables in memory under their hashCode. addDrawable returns that key for getDrawable,
 * and a drawable whose hash collides replaces the earlier entry.
 */
package app.image

import android.graphics.drawable.Drawable
import imaging.ImageStore

class DrawableCache : ImageStore<Drawable> {

    private val drawablesById: MutableMap<Int, Drawable> = mutableMapOf()

    override fun getDrawable(id: Int): Drawable? = drawablesById[id]

    override fun addDrawable(image: Drawable): Int {
        val key = image.hashCode()
        drawablesById[key] = image
        return key
    }
}
