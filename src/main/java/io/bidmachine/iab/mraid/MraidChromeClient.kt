/*
 * Routes web view console output and JavaScript dialogs into MraidLog. Console messages go to the
 * JS log unless they are uncaught reference errors, and messages carrying the alert tag go to a
 * separate log. Alert, confirm and prompt dialogs are logged and then confirmed at once through
 * confirmResult.
 */
package io.bidmachine.iab.mraid

import android.annotation.SuppressLint
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebView
import io.bidmachine.rendering.utils.WebChromeBase

class MraidChromeClient : WebChromeBase() {

    @SuppressLint("DefaultLocale")
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // Returning false leaves a missing message to the web view's default handling.
        if (consoleMessage == null || consoleMessage.message() == null) {
            return false
        }
        if (MraidLog.isConsoleLogEnabled) {
            if (!consoleMessage.message().contains("Uncaught ReferenceError")) {
                val sourceId: String? = consoleMessage.sourceId()
                MraidLog.logJs("JS console") {
                    val source: String =
                        if (sourceId.isNullOrEmpty()) "" else " at $sourceId"
                    "${consoleMessage.message()}$source:${consoleMessage.lineNumber()}"
                }
            }
        }
        if (MraidLog.isAlertLogEnabled) {
            if (consoleMessage.message().contains("AppodealAlert")) {
                MraidLog.logAppodeal("Appodeal") { consoleMessage.message().replace("AppodealAlert:", "") }
            }
        }
        // True marks the message as handled even when neither log is enabled.
        return true
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult): Boolean {
        MraidLog.logJs("JS alert") { message.toString() }
        return confirmResult(result)
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult): Boolean {
        MraidLog.logJs("JS confirm") { message.toString() }
        return confirmResult(result)
    }

    override fun onJsPrompt(
        view: WebView?, url: String?, message: String?,
        defaultValue: String?, result: JsPromptResult
    ): Boolean {
        MraidLog.logJs("JS prompt") { message.toString() }
        return confirmResult(result)
    }

    private fun confirmResult(result: JsResult): Boolean {
        // Confirming releases the script waiting on the dialog, and returning true keeps the web
        // view from showing its own dialog.
        result.confirm()
        return true
    }
}
