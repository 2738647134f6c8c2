/*
 * A WebView built on the application context that renders in a software layer, runs JavaScript and
 * logs load errors. Its default client behaviour is kept, and only error logging is added.
 */
package com.veldarix.android.sdk.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

internal class PixelWebView : WebView {

    @SuppressLint("SetJavaScriptEnabled")
    constructor(context: Context) : super(context.applicationContext) {
        // Software layer type draws the view without hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                // The error is only logged, and loading is not retried.
                Log.e(LOGTAG, "Problem loading Tracking HTML: $error")
            }
        }
        val webSettings = settings
        webSettings.javaScriptEnabled = true
    }

    companion object {
        /**
         * The fully qualified class name serves as the log tag.
         */
        private val LOGTAG = PixelWebView::class.java.name
    }
}
