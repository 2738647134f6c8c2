/*
 * Looks up a named asset and, when it is an instance of the receiver class, posts an
 * ApplyStringValueAction with the string through MainThreadPoster. A null lookup is reported as
 * missing, and a mismatched type as the wrong type.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.utils.MainThreadPoster

internal fun <C : Any> ContentController.applyStringValue(
    name: String,
    receiverName: String,
    receiverTarget: Class<C>,
    errorMessage: String,
    value: String,
) {
    getAsset(name).let { asset ->
        when {
            asset == null -> reportMissing(receiverName, name)
            receiverTarget.isInstance(asset) -> receiverTarget.cast(asset)?.let {
                MainThreadPoster.post(ApplyStringValueAction(it, value))
            }

            else -> reportWrongType(receiverName, name, errorMessage)
        }
    }
}
