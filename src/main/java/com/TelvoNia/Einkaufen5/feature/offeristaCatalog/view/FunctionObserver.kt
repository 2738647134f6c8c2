/*
 * Adapts a lambda into a LiveData Observer by passing each new value to it.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view

import androidx.lifecycle.Observer

class FunctionObserver(
    private val function: (value: Any?) -> Unit
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        function(value)
    }
}
