/*
 * Bridges page JavaScript to the app: OnPreload only logs its argument, and callUri passes a URI
 * to the web view client's shouldOverrideUrlLoading.
 */
package com.nortafen.m2m.internal;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.nortafen.m2m.internal.log.Log;

public class M2MJsInterface {

    private M2MWebView webView = null;

    M2MJsInterface(M2MWebView webView){
        this.webView = webView;
    }

    @JavascriptInterface
    public void OnPreload(String returnValue) {
        Log.v("inmarket.M2MWebView", "return value is" + returnValue);
    }

    @JavascriptInterface
    public void callUri(final String uri) {
        // JavaScript bridge calls arrive off the main thread, so the work is posted to the main
        // looper, where WebView calls belong.
        Looper looper = Looper.getMainLooper();
        Handler handle = new Handler(looper);
        handle.post(new Runnable() {
            @Override
            public void run() {
                webView.getM2MWebViewClient().shouldOverrideUrlLoading(webView, uri);
            }
        });

    }
}
