/*
 * Action that passes a possibly null index to its target's setIndex; the target must implement
 * IndexReceiver, or the cast throws.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ActionRunnable
import io.bidmachine.rendering.internal.IndexReceiver

internal class ApplyIndexAction<C : Any>(
    private val target: C,
    private val index: Int?,
) : ActionRunnable {

    override fun onRun() {
        (target as IndexReceiver).setIndex(index)
    }
}
