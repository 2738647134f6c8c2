/*
 * Looks up the object under targetKey in a coroutine on the controller's scope and dispatcher. If
 * it passes checkClass, setIndex is posted through MainThreadPoster. A missing or wrongly typed
 * target is reported to the controller under methodName.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ActionRunnable
import io.bidmachine.rendering.internal.IndexReceiver
import io.bidmachine.rendering.utils.MainThreadPoster
import kotlinx.coroutines.launch

internal fun setIndexCoroutine(
    controller: ContentController,
    targetKey: String,
    methodName: String,
    checkClass: Class<*>,
    targetClassName: String,
    value: Int?,
) {
    val dispatcher = controller.dispatcher
    val scope = controller.scopeProvider.scope
    scope.launch(dispatcher.context()) {
        val targetObject = controller.lookup<Any>(targetKey)
        when {
            // Reports carry methodName and targetKey exactly as given.
            targetObject == null -> ContentController.reportMissing(
                controller,
                methodName,
                targetKey
            )
            checkClass.isInstance(targetObject) -> if (checkClass.isInstance(targetObject)) {
                @Suppress("UNCHECKED_CAST")
                targetObject as IndexReceiver
                // A null value is not filtered out; setIndex receives it as is.
                MainThreadPoster.post(ActionRunnable { targetObject.setIndex(value) })
            }
            else -> ContentController.reportWrongType(
                controller,
                methodName,
                targetKey,
                targetClassName
            )
        }
    }
}
