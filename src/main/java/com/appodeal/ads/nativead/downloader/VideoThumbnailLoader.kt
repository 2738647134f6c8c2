/*
 * Caches a remote video as a file named from its URL and returns that file's Uri. Any exception
 * thrown on the way becomes a failed Result.
 */
package com.appodeal.ads.nativead.downloader

import android.content.Context
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import com.appodeal.ads.utils.Log
import java.io.File
import java.io.FileOutputStream

internal class VideoThumbnailLoader(val context: Context) {

    fun fetchVideoThumbnail(url: String): Result<Uri> = runCatching {
        var imageFile: File? = null

        try {
            imageFile = File(CacheFiles.cacheDir(context), CacheFiles.fileName(url))
        } catch (e: Exception) {
            Log.log(e)
        }

        // If building the file path failed, the error was only logged above; this check then fails
        // the Result.
        val videoThumbnail = requireNotNull(imageFile)

        // Download the video only when it is not cached yet or the cached file is empty
        if (!videoThumbnail.exists() || videoThumbnail.length() == 0L) {
            // FileOutputStream creates the file or truncates it, so an empty file left from an
            // earlier attempt is overwritten.
            val os = FileOutputStream(videoThumbnail)

            CacheFiles.write(os, url)
            ThumbnailUtils.createVideoThumbnail(videoThumbnail.path, MediaStore.Video.Thumbnails.MINI_KIND)
        }

        Uri.fromFile(videoThumbnail)
    }

}
