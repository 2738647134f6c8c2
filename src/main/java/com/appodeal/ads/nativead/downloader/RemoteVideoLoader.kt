/*
 * Turns a remote video into a local Uri through the shared thumbnail loader. A video that is
 * already local is returned as success, and a missing video gives null.
 */
package com.appodeal.ads.nativead.downloader

import com.appodeal.ads.VideoData
import com.appodeal.ads.ext.asSuccess

internal class RemoteVideoLoader(
    private val video: VideoData?,
    private val downloader: NativeDownloader
) {

    suspend fun load(): Result<VideoData>? {
        return when (video) {
            null -> null
            is VideoData.Remote -> downloader.videoLoader.fetchVideoThumbnail(video.remoteUrl)
                .map { videoUri -> VideoData.LocalUri(videoUri) }
            else -> video.asSuccess()
        }
    }

}
