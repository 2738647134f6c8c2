/*
 * Loads HTML received from a flow into the WebView against the given base URL; null content is
 * logged as an error, and failure results are dropped.
 */
package com.renlarix.videoplayer

import android.webkit.WebView
import com.renlarix.sdk.exception.Either
import com.renlarix.sdk.exception.SuccessResult
import com.renlarix.sdk.logError
import com.renlarix.sdk.rx.FlowCollector

class WebViewResultCollector<T>(private val webView: WebView, private val baseUrl: String) :
    FlowCollector<String?> {
    override fun emit(result: Either<Throwable, String?>) {
        if (result is SuccessResult) {
            val html = result.value as String?
            if (html != null) {
                // The base URL lets relative references in the HTML resolve.
                webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null)
            } else {
                webView.logError("Can't render VideoPlayer, getSpecificAssetContentFlow returned null")
            }
        }
    }

}
