package com.TelvoNia.Einkaufen5.view.deals

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionDelegateObserver(
  private val function: (Any?) -> Unit // The Kotlin function object
) : Observer<Any?>, FunctionAdapter {

  override val functionDelegate: Function<*>
    get() = function

  override fun onChanged(value: Any?) = function(value) // Our function, bridging the type
  /**
   * The hash comes from the wrapped function, so wrappers of the same function hash alike, as
   * equals requires.
   */
  override fun hashCode(): Int = this.functionDelegate.hashCode()

  // Equal to any other function-backed observer wrapping the same function
  override fun equals(other: Any?): Boolean {
    if (other !is Observer<*>) return false
    if (other !is FunctionAdapter) return false

    return this.functionDelegate == other.functionDelegate
  }
}
