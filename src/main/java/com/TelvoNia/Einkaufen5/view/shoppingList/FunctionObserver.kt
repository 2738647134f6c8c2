package com.TelvoNia.Einkaufen5.view.shoppingList

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(
    private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(value: T) {
        function(value)
    }

    /**
     * Two observers are equal when both are function adapters wrapping the same function, so
     * removing an observer built from the same lambda finds the registered one.
     */
    override fun equals(other: Any?): Boolean {
        when {
            other !is Observer<*> -> return false
            other !is FunctionAdapter -> return false
            else -> return this.getFunctionDelegate() == other.getFunctionDelegate()
        }
    }

    /**
     * The hash is taken from the wrapped function to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
