/*
 * Action that calls pause on its target, which must implement AdElement, or ClassCastException
 * results.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ActionRunnable
import io.bidmachine.rendering.internal.AdElement

internal class PauseTaskO<C : Any>(
    private val target: C,
) : ActionRunnable {

    override fun onRun() {
        (target as AdElement).pause()
    }
}
