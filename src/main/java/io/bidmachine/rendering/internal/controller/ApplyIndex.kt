/*
 * Looks up a named asset and, when it matches the receiver class, posts an ApplyIndexAction with
 * the possibly null index through MainThreadPoster. A null asset is reported as missing, and any
 * other type as the wrong type.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.MainThreadPoster

internal fun <C : Any> ContentController.applyIndex(
    name: String,
    receiverName: String,
    receiverTarget: Class<C>,
    errorMessage: String,
    index: Int?,
) {
    getAsset(name).let { asset ->
        when {
            asset == null -> reportMissing(receiverName, name)
            receiverTarget.isInstance(asset) -> receiverTarget.cast(asset)?.let {
                MainThreadPoster.post(ApplyIndexAction(it, index))
            }

            else -> reportWrongType(receiverName, name, errorMessage)
        }
    }
}
