/*
 * Hosts the shared M2MWebView full screen in a transparent portrait activity and relays page
 * events between it and the app. onCreate moves the singleton into a new layout and calls
 * attachListener. onStart registers this activity as a client listener and either shows an
 * engagement that has finished preloading or starts preloading. onStop removes the listener and,
 * unless an intent fired from the page sent the user away, unloads and finishes. The listener
 * callbacks turn page requests into JavaScript calls, intent and service launches, and
 * notifications to the app's delegate. Static fields carry the delegate, the ranging listener and
 * the hidden flag across instances.
 */
package com.nortafen.m2m.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.nortafen.m2m.M2MListenerInterface;
import com.nortafen.m2m.R;
import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.geofence.utils.M2MError;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.Json;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that hosts the shared M2MWebView to display engagements.
 */
@SuppressLint("NewApi")
public class M2MWebViewActivity extends Activity implements M2MWebViewClientListener {
    /**
     * Listener interface for beacon ranging callbacks.
     */
    public interface RangingListener {
        void onBeaconsRanged(Location loc, List<IBeacon> beacons);
    }

    /**
     * A weak reference so the app's delegate is not kept alive by this class; refreshed on every
     * onCreate and checked for null before each use.
     */
    public static WeakReference<M2MListenerInterface> m2mListener;

    /**
     * Static, so results can reach the page outside this instance. It is set in rangeBeacons and
     * cleared in onDestroy only while it still points at this instance's listener.
     */
    public static RangingListener rangingListener;

    private M2MWebView webView;

    /**
     * -1 means unset; onCreate fills both with the slide animation resources the first time.
     */
    public static int slideUpId = -1;
    public static int slideDownId = -1;

    public static final String RANGE = M2MWebViewActivity.class.getSimpleName() + "range";

    private final static String TAG = "inmarket." + M2MWebViewActivity.class.getSimpleName();

    /**
     * Static and shared by all instances: true from onStop until the next onStart, and read by the
     * delayed unload scheduled in onDestroy.
     */
    private static boolean hidden = true;

    /**
     * Listener for beacon ranging results. Will create a JSON object from the list of beacons
     * retrieved in the callback and pass the information back to the engagement javascript.
     */
    public RangingListener beaconRangingListener = new RangingListener() {
        @Override
        public void onBeaconsRanged(Location loc, List<IBeacon> beacons) {
            // Builds {"beacons":[...], "location":..., "range_start_time", "range_end_time"}; the
            // times are seconds as strings from integer division, e.g. 90500 ms gives "90".
            JSONObject json = new JSONObject();
            // A JSONException from any put skips the rangingResults call entirely, so the page
            // receives nothing for this scan.
            try {
                JSONArray jsonArray = new JSONArray();
                for (IBeacon beacon : beacons) {
                    JSONObject beaconObject = new JSONObject();
                    beaconObject.put("uuid", beacon.getProximityUuid());
                    beaconObject.put("major", beacon.getMajor());
                    beaconObject.put("minor", beacon.getMinor());
                    beaconObject.put("mac", beacon.getMacAddress());
                    beaconObject.put("signal", beacon.getRssi());
                    beaconObject.put("tx", beacon.getTxPower());
                    beaconObject.put("count", beacon.getCount());
                    jsonArray.put(beaconObject);
                }
                json.put("beacons", jsonArray);
                json.put("location", Json.locationToJson(loc));
                // A time of zero or less is treated as unknown and omitted.
                if (State.getInstance().getLastLocationTime() > 0) {
                    json.put("range_start_time", String.valueOf(State.getInstance().getLastLocationTime() / 1000));
                }
                if (State.getInstance().getLastBeaconTime() > 0) {
                    json.put("range_end_time", String.valueOf(State.getInstance().getLastBeaconTime() / 1000));
                }

                Log.publicLog.d("inmarket.M2M", "Found " + beacons + "in the naked ranging window");

                // JSON text is a valid JS literal, so it is passed as the argument without
                // quoting.
                webView.runJavascript("rangingResults(" + json.toString() + ")");
            } catch (JSONException e) {
            }
        }
    };

    /**
     * Boolean indicating whether this Ad caused the background state.
     */
    private boolean bgFromIntentFire = false;

    /**
     * Unloads the page, then runs the deferred handlers for this activity on the executor; that
     * call can block and be interrupted, so it stays off the calling thread.
     */
    public void andFin() {
        Log.d(TAG, "andFin() M2M activity done, webview state " + this.webView.getState().name());
        beginUnload(this.webView);

        ExecutorUtil.executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    ExecutorUtil.executeDeferredHandlers(M2MWebViewActivity.this);
                } catch (InterruptedException e) {
                    Log.e(TAG, "InterruptedException waiting for \"dismissed\" ActionHandler objects to execute.", e);
                }
            }
        });
    }

    @Override
    public void beginUnload(M2MWebView m2mWebView) {
        // Ignores its argument and unloads this activity's own view, which is the same singleton.
        this.webView.unload2();
    }

    @SuppressLint("InlinedApi")
    public static void launch(final Context context) {
        // Posting to the main looper lets this be called from any thread; the activity is started
        // on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        context.getApplicationContext();
        handler.post(() -> {
            Intent intent = new Intent(context, M2MWebViewActivity.class);
            // Restricting the package keeps the intent inside this app.
            intent.setPackage(context.getPackageName());
            intent.setAction("com.nortafen.m2m.internal.M2MWebViewActivity.DISPLAY_INTERSTITIAL");

            M2MServiceUtil.signIntent(context, intent);

            // Starts from the foreground activity recorded in State; when none is recorded,
            // nothing is launched and only a log line is written.
            if (State.getInstance().getCurrentActivity() != null) {

                Log.publicLog.d("inmarket.M2M", "Launch M2M Activity");
                State.getInstance().getCurrentActivity().startActivity(intent);
            } else {
                Log.publicLog.d("inmarket.M2M", "No activity to launch m2m activity with");
            }
        });
    }

    /**
     * The density is taken as xdpi / 160; e.g. with xdpi 320 the density is 2.0, so 16 dp gives 32
     * px.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        int pixels = Math.round(dp * density);
        return pixels;
    }

    @Override
    public void fireIntent(final M2MWebView m2MWebView, final Intent intent) {
        Log.d(TAG, "M2M Activity firing intent " + intent.toString());
        try {
            // Set before startActivity so the onStop caused by the new activity keeps the
            // engagement instead of unloading and finishing.
            bgFromIntentFire = true;
            startActivity(intent);
            // When the intent carries dismiss_on_success, the engagement is unloaded right after a
            // successful start.
            boolean dismissOnSuccess = intent.getBooleanExtra("dismiss_on_success", false);
            if (dismissOnSuccess) {
                Log.d(TAG, "Boolean extra, unload");
                beginUnload(this.webView);
            }
        } catch (Exception e) {
            // A failed start is swallowed and the flag reset, so a later onStop unloads as usual.
            bgFromIntentFire = false;
        }
    }

    @Override
    public void loadFinished(M2MWebView m2MWebView) {
        Log.d(TAG, "Call preload from M2MWebViewActivity");

        Log.publicLog.d("inmarket.M2M", "WebView Will Preload");
        // A page that has finished loading is preloaded at once.
        this.webView.preload2();
    }

    @Override
    public void onBackPressed() {
        // The base call finishes the activity; andFin then unloads the page and runs the deferred
        // handlers.
        super.onBackPressed();
        Log.d(TAG, "onBackPressed() dismissing activity");
        this.andFin();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window shows the app beneath wherever the page draws nothing.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        m2mListener = M2MServiceUtil.getDelegate();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Filled only while unset, so values already placed in these static fields are kept.
        if (M2MWebViewActivity.slideUpId == -1) {
            M2MWebViewActivity.slideUpId = R.anim.slide_up;
            M2MWebViewActivity.slideDownId = R.anim.slide_down;
        }

        Log.v(TAG, "onCreate M2MWebViewActivity:Setting up the webView");
        this.webView = M2MWebView.getInstance(this);
        Log.v(TAG, "m2mWebView.state = " + this.webView.getState());

        this.webView.setVisibility(View.VISIBLE);

        // The singleton may still sit in an earlier activity's layout, and a view with a parent
        // cannot be added again, so it is detached first.
        if (this.webView.getParent() != null) {
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
        }
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.addView(this.webView);

        // The window feature must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(linearLayout);
        this.webView.requestLayout();

        // Loads the page or reports an already finished setup, with this activity as a listener.
        this.webView.attachListener(this);
        this.webView.setBackgroundColor(Color.TRANSPARENT);

        // Remote WebView debugging is turned on only for debuggable builds on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        // If the engagement is still on screen when this instance is destroyed, it is unloaded
        // after two minutes (120000 ms), but only if no instance has become visible by then.
        if (webView.getState() == M2MWebView.State.SHOWING) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                if (hidden) {
                    webView.unload2();
                }
            }, 2 * 60 * 1000);
        }
        // Clears the static listener only if it is still ours, so a newer instance's listener is
        // not dropped.
        if (rangingListener == this.beaconRangingListener) {
            rangingListener = null;
        }
        super.onDestroy();
    }

    // -----------------------------------------------------------
    // CLIENT LISTENER METHODS
    // -----------------------------------------------------------
    @Override
    public void onError(M2MError error, M2MWebView m2MWebView) {
        Log.publicLog.d("inmarket.M2M", "Error:" + error.toJson().toString());
    }

    @Override
    public void onPageLoadFinished(M2MWebView m2MWebView) {
        Log.d(TAG, "Call onPageLoadFinished");
    }

    @Override
    public void onStart() {
        super.onStart();
        AndroidBug5497WorkAround.assistActivity(this);
        // The listener registered here is removed again in onStop, so callbacks reach only a
        // started activity.
        hidden = false;
        bgFromIntentFire = false;
        this.webView.getM2MWebViewClient().addListener(this);
        Log.d(TAG, "onStart() M2M Webview State " + this.webView.getState().name());
        Log.publicLog.d("inmarket.M2M", "onStart() Webview State " + this.webView.getState().name());

        // An engagement that has finished preloading is announced to the delegate and prepared for
        // display. SETUPCOMPLETE starts a preload. Any other state waits for client callbacks.
        if (this.webView.getState() == M2MWebView.State.PRELOADCOMPLETE) {
            Log.publicLog.d("inmarket.M2M", "Showing Engagement");

            if (m2mListener != null && m2mListener.get() != null) {
                m2mListener.get().engagementShowing();
            }

            this.webView.prepareToShow2();
        }
        else if (this.webView.getState() == M2MWebView.State.SETUPCOMPLETE) {
            this.webView.preload2();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hidden = true;
        // Switches the window to fullscreen while it is stopped.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        Log.d(TAG, "onStop() M2M Activity, webview State " + this.webView.getState().name());
        // Leaving the activity for any reason other than an intent fired by the page ends the
        // engagement and closes it; the listener is removed in both cases.
        if (!bgFromIntentFire) {
            this.webView.unload2();
            finish();
        }
        this.webView.getM2MWebViewClient().removeListener(this);
    }

    @Override
    public void preloadCompleted(M2MWebView m2MWebView) {
        Log.d(TAG, "Call preloadComplete from " + this.getClass().getSimpleName());
        // Used when preloading finishes while the activity is already started; it matches the
        // PRELOADCOMPLETE branch of onStart.
        this.webView.prepareToShow2();
        Log.publicLog.d("inmarket.M2M", "Showing Engagement");
        if (m2mListener != null && m2mListener.get() != null) {
            m2mListener.get().engagementShowing();
        }
    }

    /**
     * Starts a naked ranging service whose results are passed back to the
     * engagement javascript.
     */
    @Override
    public void rangeBeacons(M2MWebView m2MWebView) {
        // Set the listener for when the naked ranging comes back.
        rangingListener = this.beaconRangingListener;
        // The ranging listener is set before the service starts, so results reach this activity's
        // listener, which sends them to the page.
        Intent rangingService = new Intent(getApplicationContext(), IBeaconConsumerService.class);
        rangingService.setAction(IBeaconConsumerService.doNakedRangeAction);
        rangingService.setPackage(getPackageName());
        M2MServiceUtil.signIntent(this, rangingService);
        startService(rangingService);
    }

    /**
     * Calls the engagement's javascript show().
     */
    @Override
    public void show(M2MWebView m2MWebView) {
        this.webView.runJavascript("show()");
    }

    /**
     * Prepares the pending engagement for showing.
     */
    @Override
    public void showPendingAd(M2MWebView m2MWebView) {
        Log.d(TAG, "Show pending ad");
        this.webView.prepareToShow2();
        Log.publicLog.d("inmarket.M2M", "Showing Engagement");
        if (m2mListener != null && m2mListener.get() != null) {
            m2mListener.get().engagementShowing();
        }
    }

    @Override
    public void willSendRequestWithUrl(M2MWebView m2MWebView, String url) {
        Log.d(TAG, "M2M Activity will send request");
        // Quoting makes the URL a JS string literal, e.g. a"b becomes "a\"b".
        this.webView.runJavascript("willSendRequestWithURL(" + JSONObject.quote(url) + ")");
    }

    @Override
    public void removeM2MWebViewActivity(M2MWebView m2MWebView) {
        // Tells the delegate the engagement was dismissed and finishes; the resulting onStop then
        // unloads the page unless an intent launch is in progress.
        Log.d(TAG, "removeM2MWebViewActivity()");
        Log.publicLog.d("inmarket.M2M", "Removing Engagement");
        if (m2mListener != null && m2mListener.get() != null) {
            m2mListener.get().engagementDismissed();
        }
        finish();
    }
}
