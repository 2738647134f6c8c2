/*
 * When invoked, prepares the player's media player with the source on a surface view, then
 * finishes setup once preparation completes.
 */
package com.renlarix.videoplayer

import com.renlarix.sdk.logDebug
import com.renlarix.videoplayer.media.ViewType
import com.renlarix.videoplayer.model.VideoSource

internal class VideoPlayerPlayAction(private val videoPlayer: VideoPlayer, private val videoSource: VideoSource) :
    (() -> Unit) {
    override fun invoke() {
        videoPlayer.player.prepare(videoSource, ViewType.SURFACE_VIEW) {
            // Visibility is checked inside the prepared callback, at the moment preparation
            // finishes, so onBecameVisible is called only if the player is visible then.
            if (videoPlayer.isPlayerVisible()) {
                videoPlayer.player.onBecameVisible()
            }
            videoPlayer.logDebug("on video player prepared")
            videoPlayer.onPrepared()
        }
    }
}
