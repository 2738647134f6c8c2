package com.TelvoNia.Einkaufen5.view.shoppingList

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a lambda as an Observer so two wrappers around the same function compare equal, letting
 * removeObserver match one built separately.
 */
internal class FunctionObserver<T : Any?>(private val function: Function1<T, Unit>) :
    androidx.lifecycle.Observer<T>, FunctionAdapter {
    public override fun onChanged(value: T): Unit = function.invoke(value)

    /**
     * Equality looks only at the wrapped function; hashCode uses the same value to stay
     * consistent.
     */
    public override fun equals(other: Any?): Boolean = (other is Observer<*> && other is FunctionAdapter) &&
            functionDelegate == other.functionDelegate

    public override fun hashCode(): Int = functionDelegate.hashCode()

    public override val functionDelegate: Function<*>
        get() = function
}
