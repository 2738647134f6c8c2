/*
 * Keeps one process-wide WebView that loads the engagement page, runs its JavaScript entry points
 * and tracks the engagement's lifecycle state. getInstance builds and configures it once.
 * attachListener then loads the ad URL from the service config when the state is UNDEFINED or
 * CLEAN, or notifies listeners when setup is already complete. State changes arrive through
 * setState. preload2 hands the payload (the referrer URL from the shared State) to the page's
 * preload function, and reset unloads a preloaded engagement and clears that payload. The
 * preloading flag blocks repeated preloads until a listener is attached or setup completes.
 */
package com.nortafen.m2m.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.geofence.utils.M2MError;
import com.nortafen.m2m.internal.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class M2MWebView extends WebView {

    /**
     * Held statically and built on the application context, so the same view and loaded page are
     * handed to every activity that hosts it.
     */
    private static M2MWebView instance;

    private static String tag = "inmarket." + M2MWebView.class.getSimpleName();

    public static synchronized M2MWebView getInstance(Context context) {
        if (instance == null) {
            instance = new M2MWebView(context.getApplicationContext());

            // Starts hidden; the hosting activity makes it visible.
            instance.setVisibility(View.GONE);
            instance.setBackgroundColor(Color.TRANSPARENT);
            instance.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            instance.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            instance.getSettings().setJavaScriptEnabled(true);
            instance.getSettings().setDomStorageEnabled(true);

            instance.setWebChromeClient(new WebChromeClient() {

                private String tag = "inmarket.M2MWebChromeClient";

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    Log.v(tag, "console: " + consoleMessage.message() + " -- From line "
                            + consoleMessage.lineNumber() + " of "
                            + consoleMessage.sourceId());
                    // Returning true marks the console message as handled, so it is only written
                    // to this log.
                    return true;
                }

                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog,
                                              boolean isUserGesture, Message resultMsg) {
                    Log.v(tag, "spawning new webview");
                    // The child WebView is nested in the calling view and handed back through the
                    // transport message; sendToTarget completes the window creation the page asked
                    // for.
                    WebView newWebView = new WebView(view.getContext());
                    view.addView(newWebView);
                    ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
                    resultMsg.sendToTarget();
                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    Log.v(tag, "url " + view.getUrl() + ", current progress: " + newProgress + "%");
                }

            });
            // Goes through the M2MWebViewClient overload below, which also stores the client;
            // attachListener and reset dereference that stored client.
            instance.setWebViewClient(new M2MWebViewClient(instance));
            // May still be null here; preload2 reads the referrer URL again if so.
            instance.payload = com.nortafen.m2m.internal.State.getInstance().getReferrerUrl();

            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Gives the view the display's full size before it is attached to any layout.
            instance.layout(0, 0, size.x, size.y);

            Log.d(tag, "returning a new M2MWebView " + instance + " for impression ");
        }

        return instance;
    }

    public enum State {
        INITIALIZING, SETUPCOMPLETE, PRELOADING, PRELOADCOMPLETE, READYTOSHOW, SHOWING, CLEAN, FAILURE, UNDEFINED
    }

    /**
     * UNDEFINED makes attachListener load the page.
     */
    private State state = State.UNDEFINED;
    public String payload = null;
    /**
     * True from a preload2 call until attachListener runs or the state becomes SETUPCOMPLETE.
     */
    public boolean preloading = false;
    private M2MWebViewClient webViewClient;
    private Context context;

    @SuppressLint("SetJavaScriptEnabled")
    private M2MWebView(Context context) {
        super(context);

        this.context = context;
        // Exposes an M2MJsInterface to page scripts under the global name M2MWebView.
        addJavascriptInterface(new M2MJsInterface(this), "M2MWebView");
    }

    public void preload2() {
        // Prevents a second preload while one is pending, running or the engagement is on screen.
        if (preloading || this.state == State.SHOWING || this.state == State.PRELOADING) {
            return;
        }
        // Set even if the payload stays null, so later calls also return early until the flag is
        // cleared.
        this.preloading = true;

        if (this.payload == null) {
            this.payload = com.nortafen.m2m.internal.State.getInstance().getReferrerUrl();
        }
        // With no payload, the state is left unchanged and no script runs.
        if (payload != null) {
            this.state = State.PRELOADING;
            runJavascript("preload(" + toJsArgument(payload) + ")");
        }
    }

    /**
     * JSON objects and arrays are inserted as literals; anything else becomes a quoted JS string.
     * For example, {"a":1} stays {"a":1}, while 42 parses as a number and becomes "42", so preload
     * receives a string.
     */
    private static String toJsArgument(String value) {
        try {
            Object parsed = new JSONTokener(value).nextValue();
            if (parsed instanceof JSONObject || parsed instanceof JSONArray) {
                return parsed.toString();
            }
        } catch (JSONException e) {
            // not JSON, passed as a string literal
        }
        return JSONObject.quote(value);
    }

    public void attachListener(M2MWebViewClientListener listener) {
        // Clears a pending preload so the next loadFinished callback can start one again.
        this.preloading = false;
        if (listener != null) {
            this.webViewClient.addListener(listener);
        }

        // UNDEFINED or CLEAN means no engagement page is set up, so the ad URL is loaded; a null
        // config loads nothing. At SETUPCOMPLETE the page is already ready, so listeners are told
        // directly instead of reloading. Other states do nothing here.
        if ((this.state == State.UNDEFINED || this.state == State.CLEAN) && this.context != null) {
            M2MSvcConfig config = M2MSvcConfig.loadSvcConfig(this.context);
            if (config != null) {
                this.loadUrl(config.getAdUrl());
            }
        } else if (this.state == State.SETUPCOMPLETE) {
            this.webViewClient.notifyLoadFinished();
        }
    }

    /**
     * Only a PRELOADCOMPLETE engagement is unloaded; onComplete then runs once, when the page
     * reports an error or asks for removal, and the one-shot listener removes itself first. In
     * every other state onComplete runs at once on the calling thread.
     */
    public void reset(final Runnable onComplete) {
        Log.v(tag, "State before Reset:" + this.state.toString());
        if (this.state == State.PRELOADCOMPLETE) {
            if (onComplete != null) {
                this.getM2MWebViewClient().addListener(new GenericM2MWebViewClientListener() {

                    @Override
                    public void onError(M2MError m2mError, M2MWebView m2MWebView) {
                        m2MWebView.getM2MWebViewClient().removeListener(this);
                        onComplete.run();
                    }

                    @Override
                    public void removeM2MWebViewActivity(M2MWebView m2MWebView) {
                        m2MWebView.getM2MWebViewClient().removeListener(this);
                        onComplete.run();
                    }

                });
            }
            // Called after the listener is registered, so the page's unload callback cannot arrive
            // before it.
            unload2();
            this.payload = null;
        } else if (onComplete != null) {
            onComplete.run();
        }
    }

    /**
     * This method is responsible for running javascript.
     */
    public void runJavascript(String jsSource) {
        Log.v(tag, "javascriptWrapper input:" + jsSource);
        // The source runs in the currently loaded page; it is not escaped here, so callers must
        // quote any string arguments.
        loadUrl("javascript:" + jsSource);
    }

    public void prepareToShow2() {
        runJavascript("prepareToShow()");
    }

    public void unload2() {
        runJavascript("unload()");
    }

    public String getPayload() {
        return this.payload;
    }

    public State getState() {
        return this.state;
    }

    public M2MWebViewClient getM2MWebViewClient() {
        return this.webViewClient;
    }

    public void setState(State state) {
        // Repeated calls with the same state are ignored; reaching SETUPCOMPLETE also clears the
        // preloading flag.
        if (this.state != state) {
            Log.d(tag, "setState from " + this.state + " to " + state);
            this.state = state;
            if (state == State.SETUPCOMPLETE) {
                this.preloading = false;
            }
        }
    }

    /**
     * This is an overload, not an override: a call with a plain WebViewClient reaches the base
     * method and leaves webViewClient unchanged.
     */
    public void setWebViewClient(M2MWebViewClient m2mWebViewClient) {
        this.webViewClient = m2mWebViewClient;
        super.setWebViewClient(m2mWebViewClient);
    }
}
