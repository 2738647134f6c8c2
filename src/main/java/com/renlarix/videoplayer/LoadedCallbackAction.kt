/*
 * When invoked, tells the load context's listener that the video has loaded.
 */
package com.renlarix.videoplayer

internal class LoadedCallbackAction(private val loadContext: VastLoadContext) : () -> Unit {
    override fun invoke() {
        loadContext.loadListener.onVideoLoaded()
    }

}
