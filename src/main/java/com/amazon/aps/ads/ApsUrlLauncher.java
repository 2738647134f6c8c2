package com.amazon.aps.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Handles launching URLs as a part of an ad interaction.
 * Try to launch an external app, falling back to Chrome, then the default browser
 * and then eventually to a full screen webview.
 */
public class ApsUrlLauncher {
    private static final String TAG = "UrlLauncher";
    private static final String CHROME_PACKAGE = "com.android.chrome";
    private final Context context;

    public ApsUrlLauncher(final Context context) {
        this.context = context;
    }

    /**
     * Walks up from the parent, never testing target itself; returns null when no ancestor
     * matches, including when target is detached.
     */
    public static <T extends View> T findAncestor(final View target, final Class<T> ancestorClass) {
        ViewParent current = target.getParent();
        while (current != null) {
            if (ancestorClass.isInstance(current)) {
                return ancestorClass.cast(current);
            }
            current = current.getParent();
        }
        return null;
    }

    /**
     * Falls back to the hex id when the id has no resource entry, for example ids made with
     * View.generateViewId, which makes getResourceEntryName throw.
     */
    private static String getIdName(final View view) {
        final int id = view.getId();
        if (id == View.NO_ID) {
            return "no-id";
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (final Exception ignored) {
            return "0x" + Integer.toHexString(id);
        }
    }

    /**
     * Logs the placement of the WebView and its parents once the view has been laid out.
     * Does not change any state.
     */

    public static void inspectWebViewPlacement(final WebView webView) {
        // Posting defers the logging until after the pending layout pass; sizes and positions read
        // before layout would all be zero.
        webView.post(() -> {
            Log.d(TAG, "--- WebView ---");
            logPlacement(webView);

            Log.d(TAG, "--- Direct parent ---");
            final ViewParent parent = webView.getParent();
            if (parent instanceof View) {
                logPlacement((View) parent);
            }

            Log.d(TAG, "--- Full parent chain ---");
            logParentChain(webView);
        });
    }

    private boolean isPackageInstalled(final String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void launchInWebView(final String url, final WebView webView) {
        if (webView == null) {
            Log.e(TAG, "WebView is null — cannot fall back");
            return;
        }

        webView.setVisibility(View.VISIBLE);
        // JavaScript and DOM storage are enabled on the fallback view so that pages depending on
        // them render as they would in a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);


        // One object serves as WebViewClient, touch listener and scroll listener, so all counters
        // share the start time set by startTracking.
        final UserActivityListener listener = new UserActivityListener();
        webView.setWebViewClient(listener);
        webView.setOnTouchListener(listener);
        webView.setOnScrollChangeListener(listener);
        // The timer is reset before loadUrl so that the time logged in onPageFinished includes the
        // page load.
        listener.startTracking();

        webView.loadUrl(url);
    }

    /**
     * Launches the launch intent of a specific package with the URL as its data.
     *
     * @param packageName the package to launch
     * @param url         the URL to open
     * @return true if the intent was successfully launched, false otherwise
     */
    private boolean launchPackageIntent(final String packageName, final String url) {
        try {
            // Try to launch package directly
            final Intent packageIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage returns null when the package has no launcher activity, so
            // an installed package can still return false here and let launchUrl fall through to
            // the browsers.
            if (packageIntent != null) {
                // The launcher intent is reused with the URL attached as data; whether the target
                // app reads that data depends on the app.
                packageIntent.setData(Uri.parse(url));
                packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(packageIntent);
                return true;
            }
        } catch (final Exception e) {
            Log.e(TAG, "Failed to launch package intent", e);
        }
        return false;
    }

    public static void logParentChain(final View view) {
        ViewParent p = view.getParent();
        // Depth 1 is the direct parent, matching the "Direct parent" section logged by
        // inspectWebViewPlacement.
        int depth = 1;
        while (p != null) {
            if (p instanceof View) {
                final View v = (View) p;
                Log.d(TAG, "depth=" + depth +
                        " class=" + v.getClass().getSimpleName() +
                        " id=" + getIdName(v) +
                        " size=" + v.getWidth() + "x" + v.getHeight());
            } else {
                Log.d(TAG, "depth=" + depth + " non-View parent: " + p.getClass().getName());
            }
            p = p.getParent();
            depth++;
        }
    }

    public static void logPlacement(final View view) {
        final int w = view.getWidth();
        final int h = view.getHeight();

        final int leftInParent = view.getLeft();
        final int topInParent = view.getTop();

        final int[] scr = new int[2];
        view.getLocationOnScreen(scr);

        final int[] win = new int[2];
        view.getLocationInWindow(win);

        // The local visible rect is computed but not included in the log line below.
        final Rect localVisible = new Rect();
        view.getLocalVisibleRect(localVisible);

        final Rect globalVisible = new Rect();
        view.getGlobalVisibleRect(globalVisible);

        Log.d(TAG, view.getClass().getSimpleName() +
                " size=" + w + "x" + h +
                " leftTopInParent=(" + leftInParent + "," + topInParent + ")" +
                " screen=(" + scr[0] + "," + scr[1] + ")" +
                " window=(" + win[0] + "," + win[1] + ")" +
                " globalVisible=" + globalVisible);
    }

    /**
     * Attempt to open the URL in a browser, which may be an external browser
     * @param url the URL to open
     * @param packageName the package to launch, or null to use the default browser
     * @return true if the intent was successfully launched, false otherwise
     */
    private boolean openInBrowser(final String url, final String packageName) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (packageName != null) {
                intent.setPackage(packageName);
            }
            // FLAG_ACTIVITY_NEW_TASK is required because the Context may not be an Activity, and
            // starting an activity from a non-Activity context without it throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Without an activity that resolves the intent, startActivity would throw
            // ActivityNotFoundException; checking first lets the caller move on to the next
            // fallback.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (final Exception e) {
            Log.e(TAG, "Failed to open browser", e);
        }
        return false;
    }

    public void launchUrl(final String url, final String packageName, final WebView fallbackWebView) {
        // Try to launch as a package if it's installed
        if (packageName != null && isPackageInstalled(packageName)) {
            if (launchPackageIntent(packageName, url)) {
                Log.d(TAG, "Launched intent for package: " + packageName);
                return;
            }
        }

        // Try to launch the URL in Chrome as an intermediate step
        if (isPackageInstalled(CHROME_PACKAGE) && openInBrowser(url, CHROME_PACKAGE)) {
            Log.d(TAG, "Opened URL in Chrome browser");
            return;
        }

        // Try default browser
        if (openInBrowser(url, null)) {
            Log.d(TAG, "Opened URL in default browser");
            return;
        }

        // Last resort - fall back to instance WebView
        Log.d(TAG, "Falling back to full-screen WebView");
        launchInWebView(url, fallbackWebView);
    }

    private static class UserActivityListener extends WebViewClient implements View.OnTouchListener, View.OnScrollChangeListener {

        private long startTimeMs;
        private int clickCount;
        private int scrollEventCount;

        /**
         * The result is elapsed wall-clock time and is meaningful only after startTracking; before
         * that startTimeMs is 0 and this returns the whole epoch time.
         */
        long getTimeSpentMs() {
            return System.currentTimeMillis() - startTimeMs;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "Page loaded: " + url + ", time spent so far: " + getTimeSpentMs() + "ms");
        }

        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            scrollEventCount++;
            Log.d(TAG, "Scroll recorded. y=" + scrollY + ", total events: " + scrollEventCount);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                // Each finger lift counts as one click, so the end of a drag or scroll gesture is
                // counted too.
                case MotionEvent.ACTION_UP:
                    clickCount ++;
                    Log.d(TAG, "Click recorded. Total clicks: " + clickCount);
                    break;
            }
            // Returning false leaves the event unconsumed, so the WebView still scrolls and
            // handles taps; returning true would make the page unresponsive to touch.
            return false; // don't consume; WebView still gets the touch
        }

        void startTracking() {
            startTimeMs = System.currentTimeMillis();
            clickCount = 0;
            scrollEventCount = 0;
        }
    }
}
