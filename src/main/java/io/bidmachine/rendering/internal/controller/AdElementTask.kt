/*
 * Wraps an AdElement as a Task whose execute starts the element, catching any Throwable from start
 * and logging it through ErrorLog instead of rethrowing it.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.AdElement
import io.bidmachine.rendering.internal.ErrorLog
import io.bidmachine.rendering.utils.taskmanager.Task

internal class AdElementTask(private val adElement: AdElement) : Task() {

    override fun execute() {
        runCatching {
            adElement.start()
        }.onFailure {
            ErrorLog.log(it)
        }
    }
}
