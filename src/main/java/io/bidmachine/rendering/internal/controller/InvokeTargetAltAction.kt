/*
 * Adapts a TaskHandler to ActionRunnable: onRun calls execute, with no checks or threading added.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ActionRunnable
import io.bidmachine.rendering.internal.TaskHandler

internal class InvokeTargetAltAction(
    private val target: TaskHandler,
) : ActionRunnable {

    override fun onRun() {
        target.execute()
    }

}
