/*
 * When invoked, deletes the cached video file stored under the source's local cache key, using the
 * player's context.
 */
package com.renlarix.videoplayer

import com.renlarix.videoplayer.model.VideoSource

internal class DestroyVideoPlayerAction(private val source: VideoSource, private val videoPlayer: VideoPlayer) :
    (() -> Unit) {
    override fun invoke() {
        val context = videoPlayer.context
        VideoCache.deleteCachedFile(context, source.localFileCacheKey)
    }
}
