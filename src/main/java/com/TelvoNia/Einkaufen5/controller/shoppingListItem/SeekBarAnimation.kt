package com.TelvoNia.Einkaufen5.controller.shoppingListItem

import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.Transformation
import callbacks.AnimationProgressCallback
import kotlin.math.abs

/**
 * Manages an animation that expands the [SeekBar][android.widget.SeekBar] loading bar.
 */
class SeekBarAnimation(private val listener: AnimationProgressCallback): Animation(){
    private var startProgress: Float = 0f
    private var targetProgress: Float = 0f
    /**
     * Queued targets are used only by the listener set in attachEndListener, in the order they
     * were enqueued. Without that listener, enqueue has no effect.
     */
    private val pendingTargets: MutableList<Int> = ArrayList()

    //-----------------------------------------------------------------------------------
    //region Helper
    //-----------------------------------------------------------------------------------
    /**
     * Calculates the duration the next animation runs.
     *
     * @param current Current progress of the progress bar
     * @param target Target progress, the progress bar gets translated to
     */
    private fun computeDuration(current: Int, target: Int): Long {
        // The duration grows in steps with the distance and is capped at 2000 ms for a distance of
        // 90 or more. For example, moving from 20 to 65 gives a distance of 45, which takes 750
        // ms.
        val diff: Int = abs(current - target)
        return when{
            diff < 10 -> 150
            diff < 20 -> 250
            diff < 30 -> 375
            diff < 40 -> 500
            diff < 50 -> 750
            diff < 60 -> 1000
            diff < 70 -> 1250
            diff < 80 -> 1500
            diff < 90 -> 1750
            else -> 2000
        }
    }

    /**
     * Helper function to store [target] for later usage.
     */
    private fun storeTargetProgress(target: Int){
        targetProgress = target.toFloat()
    }
    //endregion

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        super.applyTransformation(interpolatedTime, t)
        // This is a linear blend from the start to the target. For example, start 20, target 60
        // and interpolatedTime 0.5 give 40. The result is truncated when converted to Int.
        val mProgress = startProgress + (targetProgress - startProgress) * interpolatedTime
        listener.setProgress(mProgress.toInt())
    }

    /**
     * Sets the interpolator that lets the translation become smooth.
     * @param interpolator Interpolator
     */
    override fun setInterpolator(interpolator: Interpolator) {
        super.setInterpolator(interpolator)
    }

    //-----------------------------------------------------------------------------------
    //region Public Methods
    //-----------------------------------------------------------------------------------
    /**
     * Adds another [target] where the loading bar should expand too later on.
     * @param target Progress percentage, loading bar get translated to
     */
    fun enqueue(target: Int){pendingTargets.add(target)}

    /**
     * Attaches a listener to listen when a animation ends. If targets are pending, resets the
     * [startProgress], sets the next pending target as [targetProgress] and starts again.
     */
    fun attachEndListener(){
        setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // Each queued leg starts from the bar's current progress, so it continues from
                // where the previous leg stopped. The head of the queue is read before it is
                // removed, and it is removed only after the next run has been started.
                if(pendingTargets.size>0) {
                    setStartProgress(listener.getProgress())
                    storeTargetProgress(pendingTargets[0])
                    val mDuration = computeDuration(listener.getProgress(), pendingTargets[0])
                    // The duration is recomputed for each leg because the distance differs from
                    // one leg to the next.
                    this@SeekBarAnimation.duration = mDuration
                    listener.startAnimation(this@SeekBarAnimation)
                    pendingTargets.removeAt(0)
                }
            }
        })
    }

    /**
     * Sets the [target] where the animation "moves" the loading bar.
     * @param target Progress percentage the loading bar gets translated to
     */
    fun prepareTarget(target: Int){
        storeTargetProgress(target)
        setStartProgress(listener.getProgress())
        // This does not start the animation; kickOff starts it with these values.
        this.duration = computeDuration(listener.getProgress(), target)
    }

    /**
     * @return [Boolean] that determines, if the animation has started and not yet ended
     */
    fun isRunning(): Boolean{return hasStarted() && !hasEnded()}

    /**
     * Store [progress] and sets them as start point for the animation.
     *
     * @param progress Current progress of the progress bar
     */
    fun setStartProgress(progress: Int){startProgress = progress.toFloat()}

    /**
     * Initiates the animation by calling [startAnimation][AnimationProgressCallback.startAnimation]
     * on the listener with this [SeekBarAnimation] object as parameter.
     *
     * @param target Progress percentage the loading bar gets translated to
     */
    fun animateTo(target: Int){
        setStartProgress(listener.getProgress())
        storeTargetProgress(target)
        this.duration = computeDuration(listener.getProgress(), target)
        listener.startAnimation(this)
    }

    /**
     * Initiates the animation by calling [startAnimation][AnimationProgressCallback.startAnimation]
     * on the listener with this [SeekBarAnimation] object as parameter.
     */
    fun kickOff(){
        listener.startAnimation(this)
    }
    //endregion
}
