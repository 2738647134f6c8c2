/*
 * Delivers a valid InputData's value to the ResultReceiver stored under targetKey. onInput
 * forwards to handleInput, which launches a coroutine in the controller's scope on its dispatcher
 * to look the target up. A missing or wrongly typed target is reported to the controller;
 * otherwise onResult is posted through MainThreadPoster. The controller's current listener is
 * cleared on every call.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ActionRunnable
import io.bidmachine.rendering.internal.InputListener
import io.bidmachine.rendering.internal.ResultReceiver
import io.bidmachine.rendering.utils.MainThreadPoster
import io.bidmachine.util.InputData
import kotlinx.coroutines.launch

internal class InputResultHandler(
    private val controller: ContentController,
    private val targetKey: String,
) : InputListener<InputData> {

    override fun onInput(value: InputData) {
        handleInput(value)
    }

    internal fun handleInput(input: InputData) {
        // Invalid input skips the lookup entirely but still reaches the clear at the end.
        if (input.isValid()) {
            val dispatcher = controller.dispatcher
            val scope = controller.scopeProvider.scope
            scope.launch(dispatcher.context()) {
                val targetObject = controller.lookup<Any>(targetKey)
                val checkClass = ResultReceiver::class.java
                val targetClassName = "TargetObject"
                when {
                    targetObject == null -> ContentController.reportMissing(controller, "onClickResolved", targetKey)
                    checkClass.isInstance(targetObject) -> if (checkClass.isInstance(targetObject)) {
                        @Suppress("UNCHECKED_CAST")
                        targetObject as ResultReceiver
                        MainThreadPoster.post(ActionRunnable { targetObject.onResult(input.value()) })
                    }
                    else -> ContentController.reportWrongType(controller, "onClickResolved", targetKey, targetClassName)
                }
            }
        }
        // The launch is not joined, so clearing may happen before onResult runs.
        controller.currentListener()?.onCleared()
    }
}
