package io.bidmachine.rendering

import android.graphics.Bitmap
import android.net.Uri

import androidx.annotation.MainThread

import io.bidmachine.rendering.model.AdError
import io.bidmachine.rendering.model.RemoteMediaSource
import io.bidmachine.rendering.model.MediaSource
import io.bidmachine.util.Callback2

/**
 * A loader interface for retrieving [MediaSource]s such as images, text, or URIs.
 */
internal interface MediaSourceLoader {

    /**
     * Loads a remote URI from a [RemoteMediaSource].
     *
     * @param mediaSource The [RemoteMediaSource] to load the URI from.
     * @param mediaSourceHolder The holder associated with the media source.
     * @param resultCallback Callback to receive the result of the load operation.
     */
    fun loadRemoteUri(
        mediaSource: RemoteMediaSource,
        mediaSourceHolder: Any,
        resultCallback: ResultCallback<Uri>
    )

    /**
     * Loads a remote URI from a [RemoteMediaSource].
     *
     * @param mediaSource The [RemoteMediaSource] to load the URI from.
     * @param mediaSourceHolder The holder associated with the media source.
     *
     * @return The [Result] of the load operation.
     */
    suspend fun loadRemoteUriAsync(
        mediaSource: RemoteMediaSource,
        mediaSourceHolder: Any
    ): Result<Uri>

    /**
     * Loads a URI from a [MediaSource].
     *
     * @param mediaSource The [MediaSource] to load the URI from.
     * @param mediaSourceHolder The holder associated with the media source.
     * @param resultCallback Callback to receive the result of the load operation.
     */
    fun loadUri(mediaSource: MediaSource, mediaSourceHolder: Any, resultCallback: ResultCallback<Uri>)

    /**
     * Loads a URI from a [MediaSource].
     *
     * @param mediaSource The [MediaSource] to load the URI from.
     * @param mediaSourceHolder The holder associated with the media source.
     *
     * @return The [Result] of the load operation.
     */
    suspend fun loadUriAsync(
        mediaSource: MediaSource,
        mediaSourceHolder: Any
    ): Result<Uri>

    /**
     * Loads a text from a [MediaSource].
     *
     * @param mediaSource The [MediaSource] to load the text from.
     * @param mediaSourceHolder The holder associated with the media source.
     * @param resultCallback Callback to receive the result of the load operation.
     */
    fun loadText(
        mediaSource: MediaSource,
        mediaSourceHolder: Any,
        resultCallback: ResultCallback<String>
    )

    /**
     * Loads a bitmap from a [MediaSource].
     *
     * @param mediaSource The [MediaSource] to load the bitmap from.
     * @param mediaSourceHolder The holder associated with the media source.
     * @param resultCallback Callback to receive the result of the load operation.
     */
    fun loadBitmap(
        mediaSource: MediaSource,
        mediaSourceHolder: Any,
        resultCallback: ResultCallback<Bitmap>
    )

    /**
     * Loads a bitmap from a [MediaSource].
     *
     * @param mediaSource The [MediaSource] to load the bitmap from.
     * @param mediaSourceHolder The holder associated with the media source.
     *
     * @return The [Result] of the load operation.
     */
    suspend fun loadBitmapAsync(
        mediaSource: MediaSource,
        mediaSourceHolder: Any,
    ): Result<Bitmap>

    /**
     * Releases the resources associated with a media source.
     *
     * @param mediaSourceHolder The holder associated with the media source.
     */
    fun release(mediaSourceHolder: Any)

    /**
     * Narrows Callback2 to AdError failures so every loader reports errors with the same type.
     * Each load call should end with exactly one of onSuccess or onError.
     */
    interface ResultCallback<SuccessType> : Callback2<SuccessType, AdError> {

        // Marked @MainThread, so implementations may touch views directly. Loaders working on
        // background threads must post the error to the main thread before calling this.
        @MainThread
        fun onError(error: AdError)

        // Overrides Callback2's success method only to add the @MainThread contract. Results such
        // as a Bitmap or Uri must be delivered on the main thread, just like errors.
        @MainThread
        override fun onSuccess(result: SuccessType)

    }

}
