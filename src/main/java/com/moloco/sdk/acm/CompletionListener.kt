/*
 * Callback pair that reports either completion or the exception that caused a failure.
 */
package com.moloco.sdk.acm

internal interface CompletionListener {
    fun onComplete()
    fun onError(exception: Exception)
}
