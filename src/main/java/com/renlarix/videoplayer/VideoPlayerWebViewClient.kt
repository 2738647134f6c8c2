/*
 * Serves as the WebViewClient for the video player's WebView. It logs loaded resources, turns a
 * crashed render process into a playback error, and signals initialization when a page finishes.
 * It routes "vast" URLs to the player as bridge calls and lets a shared helper intercept resource
 * requests, reporting critical asset failures back to the player. Each override wraps its own work
 * in a catch of any Throwable and logs it.
 */
package com.renlarix.videoplayer

import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.exception.ExceptionHandlingStrategy
import com.renlarix.sdk.logging.HttpRequestTracker
import com.renlarix.sdk.utils.WebViewUtils
import com.renlarix.videoplayer.model.VastError

class VideoPlayerWebViewClient(
    private val webView: WebView,
    private val videoPlayer: VideoPlayer,
    private val initializationListener: () -> Unit
) : WebViewClient() {
    override fun onLoadResource(view: WebView?, url: String) {
        try {
            HttpRequestTracker.logHttpRequest(url)
        } catch (e: Throwable) {
            StabilityHelper.logException(this, e)
        }
        super.onLoadResource(view, url)
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        Log.w("Video Player", "WebView Render Process has gone.")

        // A WebView other than the player's current one needs no cleanup, but true is still
        // returned so the framework treats the crash as handled.
        if (view != videoPlayer.webView) {
            return true
        }

        // The strategy is fixed, so the catch below always takes the logging branch.
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            // The cast yields null when the view has no ViewGroup parent, and removal is then
            // skipped.
            videoPlayer.webView?.let { webView ->
                (webView.parent as? ViewGroup)?.removeView(webView)
            }
            videoPlayer.controller.sendErrorEvent(VastError.GENERAL_PLAYBACK_FAILURE)
            videoPlayer.onVideoError()
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> Unit
            }
        }
        // True is returned on every path, even after a caught exception, so the app process is not
        // killed over the crash.
        return true
    }

    override fun onPageFinished(view: WebView, url: String) {
        try {
            // Nothing guards this, so the listener fires on every finished page load, not only the
            // first.
            initializationListener()
        } catch (e: Throwable) {
            StabilityHelper.logException(this, e)
        }
        super.onPageFinished(view, url)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // With no request there is nothing to intercept, and null lets the WebView load normally.
        if (request == null) {
            return null
        }
        return try {
            // The helper decides whether to serve the URL itself, and its callback reports a
            // critical asset failure to the player.
            WebViewUtils.shouldInterceptRequest(webView.context, request.url) {
                videoPlayer.handleCriticalAssetFailure()
            }
        } catch (e: Throwable) {
            StabilityHelper.logException(this, e)
            // If the helper throws, default handling is used instead.
            super.shouldInterceptRequest(view, request)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        try {
            val uri = Uri.parse(url)
            // Only the "vast" scheme is claimed here; its URI carries the bridge call, while other
            // schemes get default behaviour.
            if (uri.scheme == "vast") {
                videoPlayer.handleVastBridgeCall(uri)
            } else {
                return super.shouldOverrideUrlLoading(view, url)
            }
        } catch (e: Throwable) {
            StabilityHelper.logException(this, e)
        }
        // True is also returned after a caught exception, so a URL that failed to parse or
        // dispatch is not navigated to.
        return true
    }

    /**
     * Older-API form of the request-based override; Uri.parse throws on a null url, which lands in
     * the catch and falls back to the default.
     */
    @Deprecated("Deprecated in Java")
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return try {
            val uri = Uri.parse(url)
            WebViewUtils.shouldInterceptRequest(webView.context, uri) {
                videoPlayer.handleCriticalAssetFailure()
            }
        } catch (e: Throwable) {
            StabilityHelper.logException(this, e)
            super.shouldInterceptRequest(view, url)
        }
    }
}
