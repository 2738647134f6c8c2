/*
 * Routes result, placeholder and error drawables through f, which stops the current drawable if it
 * is Animatable, installs the new one through the subclass's d, then calls e to start or stop it
 * according to flag b. onStart sets b and onStop clears it, and each then calls e so the shown
 * drawable follows the lifecycle.
 */
package coil.target

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A base view target that starts and stops [Animatable] drawables with the lifecycle.
 */
abstract class a_2<T : View> : d<T>, coil.transition.TransitionTarget, DefaultLifecycleObserver {

    /**
     * Starts false, so any drawable set before onStart stays stopped.
     */
    private var b = false

    abstract override val drawable: Drawable?

    abstract fun d(drawable: Drawable?)

    override fun a(result: Drawable) {
        f(result)
    }

    override fun b(placeholder: Drawable?) {
        f(placeholder)
    }

    override fun c(error: Drawable?) {
        f(error)
    }

    override fun onStart(owner: LifecycleOwner) {
        b = true
        e()
    }

    override fun onStop(owner: LifecycleOwner) {
        b = false
        e()
    }

    protected fun e() {
        val drawable = this.drawable
        val animatable = drawable as? Animatable ?: return

        if (b) {
            animatable.start()
        } else {
            animatable.stop()
        }
    }

    protected fun f(drawable: Drawable?) {
        val currentDrawable = this.drawable
        (currentDrawable as? Animatable)?.stop()
        d(drawable)
        e()
    }
}
