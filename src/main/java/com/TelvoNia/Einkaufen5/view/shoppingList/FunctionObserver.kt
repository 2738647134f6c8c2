/*
 * Adapts a plain function into a lifecycle Observer whose equality and hash depend only on the
 * wrapped function.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards to a function; two instances wrapping the same function are equal.
 */
internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {

    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Equality holds against any Observer that is also a FunctionAdapter with an equal delegate,
     * not only against other FunctionObserver instances. hashCode uses the same delegate, so equal
     * observers hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
