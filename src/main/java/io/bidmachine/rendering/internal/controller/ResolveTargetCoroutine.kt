/*
 * Looks up a MediaPlayer2 under targetKey in a coroutine on the controller's scope and dispatcher.
 * It then posts a ContentController.applyPlayerState call whose block clears the player's
 * suspended flag. Lookup and reporting use controller, while the state is applied against loop.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ActionRunnable
import io.bidmachine.rendering.utils.MainThreadPoster
import io.bidmachine.rendering.utils.MediaPlayer2
import kotlinx.coroutines.launch

internal fun resolveTargetCoroutine(
    controller: ContentController,
    targetKey: String,
    methodName: String,
    checkClass: Class<*>,
    targetClassName: String,
    loop: ContentController,
    saveTime: Int?,
) {
    val dispatcher = controller.dispatcher
    val scope = controller.scopeProvider.scope
    scope.launch(dispatcher.context()) {
        val targetObject = controller.lookup<Any>(targetKey)
        when {
            targetObject == null -> ContentController.reportMissing(controller, methodName, targetKey)
            checkClass.isInstance(targetObject) -> if (checkClass.isInstance(targetObject)) {
                @Suppress("UNCHECKED_CAST")
                targetObject as MediaPlayer2
                MainThreadPoster.post(ActionRunnable {
                    // Logging prefix is off here; isResolved is true for any saveTime, 0 included,
                    // and false only when saveTime is null.
                    ContentController.applyPlayerState(
                        controller = loop,
                        target = targetObject,
                        logPrefix = false,
                        isResolved = saveTime != null,
                    ) {
                        // Passed as the trailing block; applyPlayerState decides whether and when
                        // it runs.
                        targetObject.setSuspended(false)
                    }
                })
            }
            else -> ContentController.reportWrongType(controller, methodName, targetKey, targetClassName)
        }
    }
}
