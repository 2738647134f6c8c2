/*
 * Keeps the context and lazily builds one image decoder and one video thumbnail loader, so each is
 * created on first use and then reused.
 */
package com.appodeal.ads.nativead.downloader

import android.content.Context

internal class NativeDownloader(
    val context: Context
) {

    val imageLoader: ImageDecoder by lazy { createImageLoader() }
    val videoLoader: VideoThumbnailLoader by lazy { createVideoLoader() }

    private fun createImageLoader(): ImageDecoder {
        return ImageDecoder(context)
    }

    private fun createVideoLoader(): VideoThumbnailLoader {
        return VideoThumbnailLoader(context)
    }

}
