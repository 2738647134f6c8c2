/*
 * Loads the URL passed as an intent extra into a WebView with JavaScript on, shows that URL as the
 * title, and closes when the up arrow is tapped.
 */
package com.TelvoNia.Einkaufen5.util

import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.view.BaseActivity

/**
 * Activity that shows the website passed in [EXTRA_URL] in a WebView.
 */
class UtilWebviewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.act_webview)

        // If the extra is missing, creation stops right after the layout is set, so the screen
        // stays blank and keeps its default title.
        val extraUrl = intent.getStringExtra(EXTRA_URL) ?: return

        val webView = findViewById<WebView>(R.id.activity_webview)
        // A plain WebViewClient makes links open inside this WebView instead of being handed to
        // another app.
        webView.webViewClient = WebViewClient()

        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true


        title = extraUrl
        //Enable Top left arrow.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        webView.loadUrl(extraUrl)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    companion object {
        const val EXTRA_URL = "extra.url"
    }
}
