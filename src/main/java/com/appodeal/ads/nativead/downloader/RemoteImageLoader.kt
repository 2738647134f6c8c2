/*
 * Turns one native ad image into a local form. Remote images are fetched through the shared image
 * decoder, other kinds are returned unchanged as success, and a missing image gives null.
 */
package com.appodeal.ads.nativead.downloader

import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import com.appodeal.ads.ImageData
import com.appodeal.ads.ext.asSuccess

internal class RemoteImageLoader(
    private val image: ImageData?,
    private val downloader: NativeDownloader,
    private val isMainImage: Boolean
) {

    /**
     * A fetched bitmap becomes a drawable built with the context's resources, and a path is parsed
     * into a Uri. A failed fetch stays a failure in the returned Result.
     */
    suspend fun load(): Result<ImageData>? {
        return when (image) {
            null -> null
            is ImageData.Remote ->
                downloader.imageLoader.fetchImage(image.remoteUrl, isMainImage)
                    .map { output ->
                        when (output) {
                            is BitmapResult -> ImageData.LocalDrawable(BitmapDrawable(downloader.context.resources, output.bitmap))
                            is PathResult -> ImageData.LocalUri(Uri.parse(output.imagePath))
                        }
                    }

            else -> image.asSuccess()
        }
    }

}
