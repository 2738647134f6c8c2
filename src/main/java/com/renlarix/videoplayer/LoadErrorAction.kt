/*
 * When invoked, reports the captured VAST error to the load context's listener through onError.
 */
package com.renlarix.videoplayer

import com.renlarix.videoplayer.model.VastError

internal class LoadErrorAction(private val loadContext: VastLoadContext, private val error: VastError) : () -> Unit {
    override fun invoke() {
        loadContext.loadListener.onError(error)
    }

}
