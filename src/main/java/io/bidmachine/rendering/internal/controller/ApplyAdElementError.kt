/*
 * Looks up a named asset on a ContentController. If the asset is an instance of the requested
 * class, posts an ApplyAdElementErrorAction carrying the IabError through MainThreadPoster;
 * otherwise reports it as missing or as the wrong type.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.iab.utils.IabError
import io.bidmachine.rendering.utils.MainThreadPoster

internal fun <C : Any> ContentController.applyAdElementError(
    name: String,
    receiverName: String,
    receiverTarget: Class<C>,
    errorMessage: String,
    error: IabError,
) {
    getAsset(name).let { asset ->
        when {
            asset == null -> reportMissing(receiverName, name)
            receiverTarget.isInstance(asset) -> receiverTarget.cast(asset)?.let {
                MainThreadPoster.post(ApplyAdElementErrorAction(it, error))
            }

            else -> reportWrongType(receiverName, name, errorMessage)
        }
    }
}
