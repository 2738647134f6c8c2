/*
 * Shows the content behind a notification. It is started by an intent built from one of the two
 * static factories. When a tracked value is present, it reports the click to the service. It then
 * either renders an HTML snippet in a full-screen WebView or hands an http or https redirect URL
 * to another app and finishes at once. A non-empty snippet takes priority over the redirect when
 * both extras are set.
 */
package co.solvania.proximity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ProximityActivity extends Activity {

  private static final String SNIPPET_EXTRA = "co.solvania.proximity.ProximityActivity.snippet";
  private static final String TRACKED_EXTRA = "co.solvania.proximity.ProximityActivity.tracked";
  private static final String REDIRECT_EXTRA = "co.solvania.proximity.ProximityActivity.redirect";

  /**
   * onCreate renders the snippet extra inline. The tracked value is passed back to the service as
   * a click report when the activity opens.
   */
  static Intent createSnippetIntent(Context context, String snippet, String tracked) {
    Intent intent = new Intent(context, ProximityActivity.class);

    intent.putExtra(SNIPPET_EXTRA, snippet);
    intent.putExtra(TRACKED_EXTRA, tracked);

    return intent;
  }

  /**
   * Carries a redirect URL instead of a snippet. onCreate opens it with ACTION_VIEW only when
   * URLUtil accepts it as a network URL.
   */
  static Intent createRedirectIntent(Context context, String url, String tracked) {
    Intent intent = new Intent(context, ProximityActivity.class);

    intent.putExtra(REDIRECT_EXTRA, url);
    intent.putExtra(TRACKED_EXTRA, tracked);

    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    String snippet = getIntent().getStringExtra(SNIPPET_EXTRA);
    String redirect = getIntent().getStringExtra(REDIRECT_EXTRA);
    String tracked = getIntent().getStringExtra(TRACKED_EXTRA);

    // The click is reported only for a non-empty tracked value. The extras key matches the one
    // ProximityService.onStartCommand reads for ACTION_NOTIFICATION_CLICKED.
    if (!TextUtils.isEmpty(tracked)) {
      Bundle extras = new Bundle();

      extras.putString("co.solvania.proximity.ACTION_NOTIFICATION_CLICKED.tracked", tracked);

      ProximityServiceLauncher.sendAction(getApplicationContext(),
        "co.solvania.proximity.ACTION_NOTIFICATION_CLICKED", extras);
    }

    if (!TextUtils.isEmpty(snippet)) {
      loadSnippet(snippet);
    } else {
      // A null, empty or non-network redirect skips the launch, and a missing handler app is
      // ignored. In every non-snippet case the activity finishes without showing any UI.
      if (URLUtil.isNetworkUrl(redirect)) {
        try {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect)));
        } catch (ActivityNotFoundException e) {
        }
      }

      finish();
    }
  }

  private void loadSnippet(String snippet) {
    WebView webView = new WebView(this);

    webView.setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result;

        // A page link to the close URL, compared case-insensitively, ends the activity instead of
        // navigating. Every other URL keeps the default WebViewClient handling.
        if ("tamoco://close".equalsIgnoreCase(url)) {
          ProximityActivity.this.finish();
          result = true;
        } else {
          result = super.shouldOverrideUrlLoading(view, url);
        }

        return result;
      }
    });

    webView.setLayoutParams(new ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setBuiltInZoomControls(true);
    settings.setDisplayZoomControls(false);

    // Mixed content mode and third-party cookie acceptance are API 21 calls, so older devices keep
    // their defaults.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    setContentView(webView);

    // With a null base URL and null history URL, the snippet string is rendered directly as
    // text/html in UTF-8.
    webView.loadDataWithBaseURL(null, snippet, "text/html", "UTF-8", null);
  }
}
