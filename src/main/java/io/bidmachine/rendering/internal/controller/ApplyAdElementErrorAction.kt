/*
 * Action that shows an IabError on its target when run; the target must implement AdElement, or
 * onRun throws ClassCastException.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.iab.utils.IabError
import io.bidmachine.rendering.internal.ActionRunnable
import io.bidmachine.rendering.internal.AdElement

internal class ApplyAdElementErrorAction<C : Any>(
    private val target: C,
    private val error: IabError,
) : ActionRunnable {

    override fun onRun() {
        (target as AdElement).showError(error)
    }
}
