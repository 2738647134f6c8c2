/*
 * Turns a queued interstitial action into a display-interstitial action and decides, once the
 * shared web view has been reset, whether to show it now or hand it to State for later. handle2
 * stores the context and the delegate, optionally clears sniff-and-tell survey settings, copies
 * the action, and posts loadWebViewThenShow to the main thread. The reset callback runs
 * showOrQueueInterstitial, which attaches a load listener and then runs the display handler, marks
 * it pending, or queues it in State. The flags webViewLoaded, displayPending and displayExecuted
 * are shared between that path and the listener callbacks. executeDisplayHandler lets the display
 * run at most once per instance.
 */
package com.nortafen.m2m.internal.actions;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.nortafen.m2m.M2MListenerInterface;
import com.nortafen.m2m.internal.ExecutorUtil;
import com.nortafen.m2m.internal.GenericM2MWebViewClientListener;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.M2MWebView;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.geofence.Config;
import com.nortafen.m2m.internal.geofence.SniffAndTellConfig;
import com.nortafen.m2m.internal.geofence.utils.M2MError;
import com.nortafen.m2m.internal.log.Log;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class QueueInterstitialActionHandler extends ActionHandler{

    private static String logTag = "inmarket."+ QueueInterstitialActionHandler.class.getSimpleName();
    private ActionHandlerContext handlerContext;
    /**
     * Built in showOrQueueInterstitial from the copied action; set back to null once it has been
     * handed to State for later display.
     */
    public DisplayInterstitialActionHandler displayHandler;
    /**
     * Set true only by the BLE-branch loadFinished listener after setup completes; handle2 sets it
     * back to false for each new action.
     */
    public boolean webViewLoaded=false;
    /**
     * Delegate fetched in handle2 and held weakly; error and dismissal callbacks do nothing once
     * it has been cleared.
     */
    private WeakReference<M2MListenerInterface> listenerRef =null;
    private M2MWebView webView= null;
    /**
     * Set when display is requested before the web view reached SETUPCOMPLETE, so that
     * loadFinished runs the display later instead.
     */
    private boolean displayPending = false;
    /**
     * Guard checked by the synchronized executeDisplayHandler, so the load callback and the direct
     * path cannot both start the display.
     */
    private boolean displayExecuted = false;

    public QueueInterstitialActionHandler(JSONObject action) {
        super(action);
    }

    final void loadWebViewThenShow(Context context, JSONObject contentAction, ActionHandlerContext handlerContext) {
        // The display is deferred to the reset callback, so state checks in
        // showOrQueueInterstitial see the web view after it has been reset.
        webView = M2MWebView.getInstance(context);
        this.webView.reset(() -> showOrQueueInterstitial(context, contentAction, handlerContext));
    }

    final void showOrQueueInterstitial(Context context, JSONObject contentAction, ActionHandlerContext handlerContext) {
        Log.info(logTag, "Queue interstital Webview State " + webView.getState().name());
        Log.publicLogger.d("inmarket.M2M","Webview State "+webView.getState().name());
        // With BLE obtainable, the listener also runs a pending display and reports dismissal to
        // the delegate; the else branch only preloads, because the display is queued in State
        // there.
        if (State.getInstance().isBleObtainable(context)) {
            webView.attachListener(new GenericM2MWebViewClientListener() {
                @Override
                public void loadFinished(M2MWebView webView) {
                    Log.info(logTag, "Call loadFinished from Queue Interstitial");
                    Log.publicLogger.d("inmarket.M2M","loadFinished:Queue "+QueueInterstitialActionHandler.this.webView.getState().name());
                    // Removing itself first makes this listener fire once per attach.
                    webView.getM2MWebViewClient().removeListener(this);
                    // Only SETUPCOMPLETE counts as loaded; any other finished state leaves a
                    // pending display waiting.
                    if (webView.getState() == M2MWebView.State.SETUPCOMPLETE) {
                        webView.preload2();
                        webViewLoaded = true;
                        if (displayPending) {
                            Log.info(logTag, "Execute display handler on load finished");
                            executeDisplayHandler();
                        }
                    }
                }

                @Override
                public void onError(M2MError error, M2MWebView _webView) {
                    Log.publicLogger.error("inmarket.M2M", "Error:" + error.toJson().toString());
                    _webView.getM2MWebViewClient().removeListener(this);
                    if (listenerRef != null) {
                        M2MListenerInterface listener = listenerRef.get();
                        if (listener != null) {
                            listener.onError(error.toJson());
                        }
                    }
                }

                @Override
                public void removeM2MWebViewActivity(M2MWebView webview) {
                    Log.info(logTag, "removeM2MWebViewActivity called ");
                    if (listenerRef != null) {
                        M2MListenerInterface listener = listenerRef.get();
                        if (listener != null) {
                            listener.engagementDismissed();
                        }
                    }
                }
            });
        } else {
            webView.attachListener(new GenericM2MWebViewClientListener() {
                @Override
                public void loadFinished(M2MWebView webView) {
                    webView.getM2MWebViewClient().removeListener(this);
                    if (webView.getState() == M2MWebView.State.SETUPCOMPLETE) {
                        webView.preload2();
                    }
                }

                @Override
                public void onError(M2MError error, M2MWebView _webView) {
                    Log.publicLogger.error("inmarket.M2M", "Error:" + error.toJson().toString());
                    _webView.getM2MWebViewClient().removeListener(this);
                    if (listenerRef != null) {
                        M2MListenerInterface listener = listenerRef.get();
                        if (listener != null) {
                            listener.onError(error.toJson());
                        }
                    }
                }
            });
        }
        try {
            // The cast depends on handle2 having forced the type to DISPLAY_INTERSTITIAL; a
            // factory failure is only printed, so nothing is shown or queued.
            displayHandler = (DisplayInterstitialActionHandler) Type.create(contentAction);
            if (State.getInstance().isBleObtainable(context)) {
                Log.info(logTag, "Executing display handler, webViewLoaded:" + webViewLoaded);
                displayHandler.setContext(handlerContext);
                Log.publicLogger.d("inmarket.M2M", "webViewLoaded State " + webViewLoaded);
                // The state check covers a web view that is already set up when this runs, where
                // the flag may still be false.
                if (webViewLoaded || webView.getState()==M2MWebView.State.SETUPCOMPLETE) {
                    executeDisplayHandler();
                }else{
                    displayPending = true;
                }

            } else {
                Log.info(logTag, "Queueing display handler");
                // State keeps the handler for later use, and the local reference is dropped.
                State.getInstance().setInterstitialHandler(displayHandler);
                displayHandler =null;
            }
        } catch (ActionHandlerFactoryException e) {
            e.printStackTrace();
        }
    }

    /**
     * BLE is checked again at run time, since conditions may have changed after the load began; it
     * uses the handlerContext field, so handle2 must have run first.
     */
    private synchronized void executeDisplayHandler(){
        boolean isbleObtainable = State.getInstance().isBleObtainable(handlerContext.getContext());
        Log.warn(logTag,"ExecutiionHandler "+ isbleObtainable);
        if(!displayExecuted && State.getInstance().isBleObtainable(handlerContext.getContext())){
            ExecutorUtil.executeTask(displayHandler);
            displayExecuted = true;
        }else{
            Log.warn(logTag, "Display Interstitial not executed");
        }
    }

    @Override
    protected void handle2(ActionHandlerContext handlerContext) {
        this.handlerContext = handlerContext;
        webViewLoaded = false;
        listenerRef = M2MServiceUtil.getDelegate();
        try {
            // For sniff-and-tell actions the retry count and the stored survey id and timestamp
            // are cleared; the range time defaults to 1 when it is absent.
            if(action.optBoolean("sniffandtell",false)){
                State.getInstance().resetRetryCount();
                Config config = Config.load(this.handlerContext.getContext());
                SniffAndTellConfig satConfig = config.getSniffAndTellConfig();
                satConfig.setSurveyId(null);
                satConfig.setSurveyTimestamp(0);
                long range_time_before_survey = action.optLong("range_time_before_survey",1);
                satConfig.setRangeForSurvey(range_time_before_survey);
                config.saveSettings();
            }

            // The copy is made through toString, so setting type and timestamp does not alter the
            // original action.
            JSONObject contentAction = new JSONObject(action.toString());
            contentAction.put("type", Type.DISPLAY_INTERSTITIAL.jsonName);
            // Timestamp is in whole seconds, e.g. 1700000000123 ms is stored as 1700000000.
            contentAction.put("timestamp", System.currentTimeMillis() / 1000);
            final Context context = handlerContext.getContext();
            // Web view work is posted to the main looper; only the context and the copied action
            // are captured.
            new Handler(Looper.getMainLooper()).post(() -> loadWebViewThenShow(context, contentAction, handlerContext));
        } catch (Exception e) {
            // Any failure here, including config loading or JSON errors, is logged, and nothing is
            // posted.
            Log.warn(logTag,"Exception", e);
        }
    }

    /**
     * Returns true as soon as any reported network is CONNECTED; a null manager or null array
     * gives false.
     */
    public boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] allnetworkinfos = connectivityManager.getAllNetworkInfo();
            if (allnetworkinfos != null) {
                for (int i = 0; i < allnetworkinfos.length; i++) {
                    if (allnetworkinfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        break;
                    }
                }
            }
        }
        return isConnected;
    }
}
