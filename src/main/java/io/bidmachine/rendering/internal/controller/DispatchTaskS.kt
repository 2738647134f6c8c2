/*
 * Action that dispatches its target when run; a target that is not a TaskTarget makes the cast
 * throw.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ActionRunnable
import io.bidmachine.rendering.internal.TaskTarget

internal class DispatchTaskS<C : Any>(
    private val target: C,
) : ActionRunnable {

    override fun onRun() {
        (target as TaskTarget).dispatch()
    }
}
