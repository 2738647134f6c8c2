/*
 * Action that stops its target, which must be a MediaPlayer, or the cast throws
 * ClassCastException.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ActionRunnable
import io.bidmachine.rendering.utils.MediaPlayer

internal class ApplyMediaPlayerStopAction<C : Any>(
    private val target: C,
) : ActionRunnable {

    override fun onRun() {
        (target as MediaPlayer).stop()
    }
}
