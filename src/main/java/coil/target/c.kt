/*
 * Main-thread callbacks for result, placeholder and error drawables, each doing nothing by
 * default.
 */
package coil.target

import android.graphics.drawable.Drawable
import androidx.annotation.MainThread

interface c {

    @MainThread
    fun a(result: Drawable) {}

    @MainThread
    fun b(placeholder: Drawable?) {}

    @MainThread
    fun c(error: Drawable?) {}
}
