/*
 * Opens the action's "url" as a deep link: handle2 hands off to a background task through
 * ExecutorUtil, which posts to the main looper, where an Intent is built and started. The url is
 * parsed as an intent URI with its explicit component and selector cleared and the BROWSABLE
 * category added, falling back to a plain ACTION_VIEW intent. canRun refuses while the shared
 * M2MWebView is showing.
 */
package com.nortafen.m2m.internal.actions;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.nortafen.m2m.internal.ExecutorUtil;
import com.nortafen.m2m.internal.M2MWebView;
import com.nortafen.m2m.internal.data.M2mConstants;
import com.nortafen.m2m.internal.log.Log;

import java.net.URISyntaxException;

import org.json.JSONObject;

public class AdDeepLinkActionHandler extends ActionHandler
{
  private static String tag = AdDeepLinkActionHandler.class.getCanonicalName();

  public AdDeepLinkActionHandler(JSONObject jObj)
  {
    super(jObj);
  }

  @Override
  @SuppressLint("InlinedApi")
  protected void handle2(final ActionHandlerContext context)
  {
    final String url = getUrl();
    // A missing url yields "" from getUrl, so nothing is scheduled.
    if (url.length() > 0)
    {
      ExecutorUtil.executeTask(new Runnable()
      {
        @Override
        public void run()
        {
          final Context appContext = context.getContext();
          // The activity start is posted to the main thread rather than run on the executor
          // thread.
          new Handler(Looper.getMainLooper()).post(new Runnable()
          {
            public void run()
            {
              try
              {
                Intent intent = null;
                try
                {
                  intent = Intent.parseUri(url, 0);
                  // BROWSABLE plus a null component keeps an intent URI from naming a specific
                  // component, so only activities that accept browsable links can resolve it.
                  intent.addCategory(Intent.CATEGORY_BROWSABLE);
                  intent.setComponent(null);
                  // setSelector only exists from API 15, hence the version check.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                  {
                    intent.setSelector(null);
                  }
                }
                catch (URISyntaxException e)
                {
                  Log.error(tag, "Unable to parse url " + url, e);
                }

                // If the url could not be parsed as an intent, open it with a plain view intent.
                if (intent == null)
                {
                  intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }
                // Both branches add the same three flags; NEW_TASK is what lets startActivity work
                // from a non-Activity context.
                if (M2mConstants.SUPPORTS_HONEYCOMB)
                {
                  int flags = 0;
                  flags |= Intent.FLAG_ACTIVITY_SINGLE_TOP; // 0x20000000
                  flags |= Intent.FLAG_ACTIVITY_CLEAR_TOP; // 0x04000000
                  flags |= Intent.FLAG_ACTIVITY_NEW_TASK; // 0x10000000

                  intent.addFlags(flags);
                }
                else
                {
                  int flags = Intent.FLAG_ACTIVITY_NEW_TASK |
                              Intent.FLAG_ACTIVITY_SINGLE_TOP |
                              Intent.FLAG_ACTIVITY_CLEAR_TOP;
                  intent.addFlags(flags);
                }
                appContext.startActivity(intent);
              }
              catch (ActivityNotFoundException e)
              {
                // Only a missing target activity is caught; the link is logged and dropped.
                Log.error(tag, "AdDeepLinkActionHandler::handle() - Unable to find activity for deeplink " + url, e);
              }
            }
          });
        }
      });
    }
  }

  /**
   * Get the url field of the action handler, or the empty string if it does not exist.
   * 
   * @return The URL, or the empty string if none was found.
   */
  public String getUrl()
  {
    return action.optString("url");
  }

  @Override
  public boolean canRun(ActionHandlerContext context)
  {
    // Returns false while the shared web view reports SHOWING, so a deep link is not opened over a
    // visible interstitial.
    return (M2MWebView.getInstance(context.getContext()).getState() != M2MWebView.State.SHOWING);
  }
}
