package com.TelvoNia.Einkaufen5.view.overview.shoppingList.repository

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Adapts a Kotlin function into a Play Services [OnSuccessListener], so it can be passed
 * directly to `.addOnSuccessListener(...)`.
 *
 * @param function the Kotlin function to invoke when the Task reports success.
 */
internal class FunctionSuccessListener(private val function: (Any?) -> Unit) : OnSuccessListener<Any> {
    /**
     * Forwards the [result] of the Task to the wrapped [function].
     *
     * @param result the object returned by the Play Services Task; may be `null`.
     */
    override fun onSuccess(result: Any?) {
        // The result is forwarded unchecked and may be null, so the wrapped function has to accept
        // null and do its own casting.
        function(result)
    }
}
