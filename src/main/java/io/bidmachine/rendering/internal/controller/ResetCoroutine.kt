/*
 * Launches a coroutine in the controller's scope, on its dispatcher, that looks up the object
 * under targetKey and posts a reset call through MainThreadPoster. A missing object, or one
 * failing checkClass, is reported to the controller under methodName instead.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ActionRunnable
import io.bidmachine.rendering.internal.ResetTarget
import io.bidmachine.rendering.utils.MainThreadPoster
import kotlinx.coroutines.launch

internal fun resetCoroutine(
    controller: ContentController,
    targetKey: String,
    methodName: String,
    checkClass: Class<*>,
    targetClassName: String,
) {
    // Dispatcher and scope are read once, when this function is called, not inside the coroutine.
    val dispatcher = controller.dispatcher
    val scope = controller.scopeProvider.scope
    scope.launch(dispatcher.context()) {
        val targetObject = controller.lookup<Any>(targetKey)
        when {
            targetObject == null -> ContentController.reportMissing(controller, methodName, targetKey)
            checkClass.isInstance(targetObject) -> if (checkClass.isInstance(targetObject)) {
                @Suppress("UNCHECKED_CAST")
                targetObject as ResetTarget
                MainThreadPoster.post(ActionRunnable { targetObject.reset() })
            }
            else -> ContentController.reportWrongType(controller, methodName, targetKey, targetClassName)
        }
    }
}
