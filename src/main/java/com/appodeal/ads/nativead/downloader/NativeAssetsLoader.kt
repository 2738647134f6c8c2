/*
 * Loads a native ad's icon, main image and video at the same time in the caller's scope, then
 * reports the outcome through one of two callbacks. Each asset loader returns null for an absent
 * asset, and getOrNull turns a failed download into null too.
 */
package com.appodeal.ads.nativead.downloader

import com.appodeal.ads.MediaAssets
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.isLoaded
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class NativeAssetsLoader(
    private val downloader: NativeDownloader,
    private val assets: MediaAssets,
    private val onLoaded: (MediaAssets) -> Unit,
    private val onFailed: () -> Unit
) {

    suspend fun load(scope: CoroutineScope) {
        val icon = scope.async { RemoteImageLoader(assets.icon, downloader, isMainImage = false).load() }
        val mainImage = scope.async { RemoteImageLoader(assets.mainImage, downloader, isMainImage = true).load() }
        val video = scope.async { RemoteVideoLoader(assets.video, downloader).load() }
        // All three async jobs are started before the first await, so the downloads overlap
        // instead of running one after another.
        val loaded = MediaAssets(
            icon = icon.await()?.getOrNull(),
            mainImage = mainImage.await()?.getOrNull(),
            video = video.await()?.getOrNull()
        )
        // A loaded icon is required, plus a main image or a video. For example, an icon and a
        // video with a failed main image still count as loaded.
        if (loaded.icon.isLoaded() && (loaded.mainImage.isLoaded() || loaded.video.isLoaded())) {
            onLoaded(loaded)
            logInternal(message = "Native assets were loaded")
        } else {
            onFailed()
            logInternal(message = "Native assets were not loaded")
        }
    }

}
