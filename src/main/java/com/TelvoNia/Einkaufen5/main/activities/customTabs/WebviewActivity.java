/*
 * Shows one URL, passed in the EXTRA_URL intent extra, inside an in-app WebView with JavaScript on
 * and the URL as the screen title; the up arrow closes the screen.
 */
package com.TelvoNia.Einkaufen5.main.activities.customTabs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.TelvoNia.Einkaufen5.R;

public class WebviewActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "extra.url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        String url = getIntent().getStringExtra(EXTRA_URL);

        WebView webView = (WebView) findViewById(R.id.activity_webview);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        setTitle(url);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up only finishes, returning to whatever started this screen.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
