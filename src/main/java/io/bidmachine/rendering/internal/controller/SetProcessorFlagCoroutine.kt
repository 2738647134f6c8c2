/*
 * Looks up a MediaPlayer2 under targetKey in a coroutine on the controller's scope and dispatcher.
 * If it passes checkClass, setLooping(flag) is posted through MainThreadPoster. A missing or
 * wrongly typed target is reported to the controller under methodName.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ActionRunnable
import io.bidmachine.rendering.utils.MainThreadPoster
import io.bidmachine.rendering.utils.MediaPlayer2
import kotlinx.coroutines.launch

internal fun setProcessorFlagCoroutine(
    controller: ContentController,
    targetKey: String,
    methodName: String,
    checkClass: Class<*>,
    targetClassName: String,
    flag: Boolean,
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
                // The flag is captured when this function is called, so later changes by the
                // caller do not reach the posted call.
                MainThreadPoster.post(ActionRunnable { targetObject.setLooping(flag) })
            }
            else -> ContentController.reportWrongType(controller, methodName, targetKey, targetClassName)
        }
    }
}
