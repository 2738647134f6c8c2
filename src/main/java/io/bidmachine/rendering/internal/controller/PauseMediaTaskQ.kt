/*
 * Action that pauses its target, which must implement TimeTarget, or the cast throws
 * ClassCastException.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ActionRunnable
import io.bidmachine.rendering.internal.TimeTarget

internal class PauseMediaTaskQ<C : Any>(
    private val target: C,
) : ActionRunnable {

    override fun onRun() {
        (target as TimeTarget).pause()
    }
}
