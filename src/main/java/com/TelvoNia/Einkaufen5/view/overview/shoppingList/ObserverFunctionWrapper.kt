/*
 * Adapts a (String?) -> Unit function to a LiveData Observer, with equality and hash code taken
 * from the wrapped function.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards each value to the wrapped function.
internal class ObserverFunctionWrapper(
    private val function: (String?) -> Unit,
) : Observer<String?>,
    FunctionAdapter {
    override fun onChanged(t: String?) {
        function(t)
    }

    override val functionDelegate: Function<*>
        get() = function

    override fun equals(other: Any?): Boolean {
        // Only another Observer that is also a FunctionAdapter can be equal, and only when it
        // wraps an equal function.
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
