/*
 * Adapts VideoPlayer.onVastDataLoaded to a (success, error) function type so it can be passed
 * where such a callback is expected.
 */
package com.renlarix.videoplayer

import com.renlarix.videoplayer.model.VastError

internal class VastDataLoadedHandler(private val videoPlayer: VideoPlayer) : ((Boolean, VastError?) -> Unit) {
    override fun invoke(success: Boolean, error: VastError?) {
        videoPlayer.onVastDataLoaded(success, error)
    }
}
