/*
 * Looks up the object under targetKey in a coroutine launched on the controller's scope and
 * dispatcher. If it passes checkClass, setTime(value) is posted through MainThreadPoster. A
 * missing or wrongly typed target is reported under methodName.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ActionRunnable
import io.bidmachine.rendering.internal.TimeTarget
import io.bidmachine.rendering.utils.MainThreadPoster
import kotlinx.coroutines.launch

internal fun setTimeCoroutine(
    controller: ContentController,
    targetKey: String,
    methodName: String,
    checkClass: Class<*>,
    targetClassName: String,
    value: Long,
) {
    val dispatcher = controller.dispatcher
    val scope = controller.scopeProvider.scope
    scope.launch(dispatcher.context()) {
        val targetObject = controller.lookup<Any>(targetKey)
        when {
            targetObject == null -> ContentController.reportMissing(controller, methodName, targetKey)
            checkClass.isInstance(targetObject) -> if (checkClass.isInstance(targetObject)) {
                @Suppress("UNCHECKED_CAST")
                targetObject as TimeTarget
                // The value is forwarded unchanged; zero or negative times are not rejected here.
                MainThreadPoster.post(ActionRunnable { targetObject.setTime(value) })
            }
            else -> ContentController.reportWrongType(controller, methodName, targetKey, targetClassName)
        }
    }
}
