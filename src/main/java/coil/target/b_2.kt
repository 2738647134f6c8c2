package coil.target

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * A view target that displays the image in an [ImageView].
 */
open class b_2(
    override val view: ImageView
) : a_2<ImageView>() {

    override fun d(drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }

    override val drawable: Drawable?
        get() = view.drawable

    /**
     * Two targets are equal when they wrap the same ImageView, which keeps equals consistent with
     * hashCode.
     */
    override fun equals(other: Any?) = this === other || other is b_2 && view == other.view

    override fun hashCode() = view.hashCode()

}
