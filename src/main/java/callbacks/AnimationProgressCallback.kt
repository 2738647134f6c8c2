/*
 * Starts a given Animation and writes or reads a separate integer progress value.
 */
package callbacks

import android.view.animation.Animation

interface AnimationProgressCallback {
    fun startAnimation(animation: Animation)

    fun setProgress(progress: Int)

    fun getProgress(): Int
}
