/*
 * Exception carrying a message and an optional integer code, both passed to BaseException.
 */
package com.chartboost.sdk.impl

internal class CodedException(message: String, code: Int?) : BaseException(message, code)
