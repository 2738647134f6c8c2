/*
 * Looks up the object under targetKey in a coroutine launched on the controller's scope and
 * dispatcher. If it passes checkClass, seek is posted with the three values through
 * MainThreadPoster. Otherwise a missing or wrongly typed target is reported under methodName.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ActionRunnable
import io.bidmachine.rendering.internal.SeekTarget
import io.bidmachine.rendering.utils.MainThreadPoster
import kotlinx.coroutines.launch

internal fun seekCoroutine(
    controller: ContentController,
    targetKey: String,
    methodName: String,
    checkClass: Class<*>,
    targetClassName: String,
    value1: Long,
    value2: Long,
    value3: Float,
) {
    val dispatcher = controller.dispatcher
    val scope = controller.scopeProvider.scope
    scope.launch(dispatcher.context()) {
        val targetObject = controller.lookup<Any>(targetKey)
        when {
            targetObject == null -> ContentController.reportMissing(controller, methodName, targetKey)
            checkClass.isInstance(targetObject) -> if (checkClass.isInstance(targetObject)) {
                @Suppress("UNCHECKED_CAST")
                targetObject as SeekTarget
                // The three values are captured as passed and forwarded in the same order; none is
                // checked or converted here.
                MainThreadPoster.post(ActionRunnable { targetObject.seek(value1, value2, value3) })
            }
            else -> ContentController.reportWrongType(controller, methodName, targetKey, targetClassName)
        }
    }
}
