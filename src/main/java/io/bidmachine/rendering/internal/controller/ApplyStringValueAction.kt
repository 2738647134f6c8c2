/*
 * Action that hands a string to its target's update method; the target must implement
 * StringReceiver, or the cast throws.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ActionRunnable
import io.bidmachine.rendering.internal.StringReceiver

internal class ApplyStringValueAction<C : Any>(
    private val target: C,
    private val value: String,
) : ActionRunnable {

    override fun onRun() {
        (target as StringReceiver).update(value)
    }
}
