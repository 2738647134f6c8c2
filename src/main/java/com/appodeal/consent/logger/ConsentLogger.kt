/*
 * Writes debug log lines under one fixed tag, shortening long messages and appending the current
 * thread.
 */
package com.appodeal.consent.logger

import android.util.Log

object ConsentLogger {

    fun log(message: String) {
        logDebug(message, null)
    }

    fun logDebug(message: String, throwable: Throwable?) {
        // Messages over 200 characters keep only the first 100 and last 20, joined by "...", so a
        // 250-character message logs as 123 characters.
        Log.d(
            "ConsentManager",
            "${if (message.length > 200) "${message.take(100)}...${message.takeLast(20)}" else message}, thread ${Thread.currentThread()}",
            throwable
        )
    }
}
