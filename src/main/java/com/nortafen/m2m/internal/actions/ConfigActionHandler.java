/*
 * Applies a "config" action to the persisted M2MSvcConfig, setting the server time offset, the
 * debug log flag and the interstitial ad URL. handle2 loads the config, changes it, and saves it.
 * Only when the stored ad URL changes does it post loadWebView to the main looper. There a
 * one-shot listener is attached to the shared M2MWebView that removes itself and resets the view
 * once loading finishes or fails. context2 carries the Android context from handle2 to that later
 * main-thread call.
 */
package com.nortafen.m2m.internal.actions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nortafen.m2m.internal.GenericM2MWebViewClientListener;
import com.nortafen.m2m.internal.M2MWebView;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.geofence.utils.M2MError;
import com.nortafen.m2m.internal.log.Log;

import org.json.JSONObject;

public class ConfigActionHandler extends ActionHandler
{
  private static String tag = "inmarket." + ConfigActionHandler.class.getSimpleName();
  private M2MWebView webView = null;
  /**
   * Set in handle2 before the post, so loadWebView on the main thread sees it.
   */
  private Context context2 = null;

  public ConfigActionHandler(JSONObject actionJson)
  {
    super(actionJson);
  }
  
  /**
   * Each callback removes the listener before resetting, so it reacts to one load outcome only;
   * reset gets no completion callback.
   */
  final void loadWebView()
  {
    M2MWebView.getInstance(context2).attachListener(new GenericM2MWebViewClientListener()
    {
      @Override
      public void loadFinished(M2MWebView webView)
      {
        webView.getM2MWebViewClient().removeListener(this);
        webView.reset((Runnable) null);
      }

      @Override
      public void onError(M2MError error, M2MWebView webView)
      {
        Log.m2m.info("inmarket.M2M", "Error:" + error.toJson().toString());
        webView.getM2MWebViewClient().removeListener(this);
        webView.reset((Runnable) null);
      }
    });
  }

  @Override
  protected void handle2(ActionHandlerContext context)
  {
    boolean needsUpdate = false;
    context2 = context.getContext();
    
    
    // load saved config.
    M2MSvcConfig config = M2MSvcConfig.loadInstance(context.getContext());

    // Set server time offset
    config.setServerTimeOffset(action.optInt("server_offset", 0));
    //
    // Debug log enabled?
    //
    int debugLog = action.optInt("debug_log", -1);
    // The -1 default means an absent key leaves the setting unchanged; any positive value enables
    // logging, while 0 or a negative value disables it.
    if (debugLog != -1)
    {
      config.setEnableDebugLog(debugLog > 0);
    }
    //
    // Set ad_url will be loaded from now on.
    //
    String action_ad_url = action.optString("interstitial_url", config.getAdUrl());

    String engagementUrl = "";
    
    // Without interstitial_url the stored ad URL is reused as is, so the comparison below finds it
    // equal and nothing reloads.
    if (!action.has("interstitial_url"))
    {
      engagementUrl = action_ad_url;
    }
    else if (action_ad_url.contains("?"))
    {
      // Appends parameters with the right separator, e.g. ad becomes ad?os_type=android&relsno=251
      // and ad?a=1 becomes ad?a=1&os_type=android&relsno=251.
      engagementUrl = action_ad_url + "&os_type=android&relsno=251";
    }
    else
    {
      engagementUrl = action_ad_url + "?os_type=android&relsno=251";
    }
    
    // Compares case-insensitively against the stored URL, which already carries the parameters, so
    // resending the same base URL does not trigger a reload.
    if (engagementUrl.equalsIgnoreCase(config.getAdUrl()))
    {
      Log.debug(tag,"engagement :  " + engagementUrl + " = ad url "+ config.getAdUrl());
      needsUpdate = false;
    }
    else
    {
      Log.debug(tag,"engagement :  " + engagementUrl + " != ad url "+ config.getAdUrl());
      config.setAdUrl(engagementUrl);
      needsUpdate = true;
    }

    // Save the updated config.
    config.save(context.getContext());

    // load url in m2mwebview.
    if (needsUpdate)
    {
      // Web view work is posted to the main looper because handle2 may run on a worker thread.
      new Handler(Looper.getMainLooper()).post(new Runnable()
      {
        public void run()
        {
          loadWebView();
        }
      });
    }
  }
}
