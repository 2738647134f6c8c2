/*
 * Looks up a named asset on the receiver ContentController. If it matches the receiver class,
 * posts an ApplyPlayerStateAltAction with the asset, the separately passed controller and the
 * nullable value through MainThreadPoster; otherwise reports it as missing or the wrong type.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.MainThreadPoster

internal fun <C : Any> ContentController.applyPlayerStateAlt(
    name: String,
    receiverName: String,
    receiverTarget: Class<C>,
    errorMessage: String,
    controller: ContentController,
    value: Int?,
) {
    getAsset(name).let { asset ->
        when {
            asset == null -> reportMissing(receiverName, name)
            receiverTarget.isInstance(asset) -> receiverTarget.cast(asset)?.let {
                MainThreadPoster.post(ApplyPlayerStateAltAction(it, controller, value))
            }

            else -> reportWrongType(receiverName, name, errorMessage)
        }
    }
}
