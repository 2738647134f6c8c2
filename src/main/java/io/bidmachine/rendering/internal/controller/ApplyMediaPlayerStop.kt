/*
 * Looks up a named asset and, when it is an instance of the receiver class, posts an
 * ApplyMediaPlayerStopAction for it through MainThreadPoster. A missing asset and a wrong type are
 * each reported instead.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.MainThreadPoster

internal fun <C : Any> ContentController.applyMediaPlayerStop(
    name: String,
    receiverName: String,
    receiverTarget: Class<C>,
    errorMessage: String,
) {
    getAsset(name).let { asset ->
        when {
            asset == null -> reportMissing(receiverName, name)
            receiverTarget.isInstance(asset) -> receiverTarget.cast(asset)?.let {
                MainThreadPoster.post(ApplyMediaPlayerStopAction(it))
            }

            else -> reportWrongType(receiverName, name, errorMessage)
        }
    }
}
