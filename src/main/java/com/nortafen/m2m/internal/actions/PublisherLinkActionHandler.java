/*
 * Opens the publisher URL held in State after placeholder substitution, ignoring the action's own
 * JSON. It hands off to a background task that posts to the main looper and builds the intent as
 * the deep link handler does. On Honeycomb and later the link starts in a fresh task through
 * NEW_TASK plus CLEAR_TASK; earlier versions get NEW_TASK alone.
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
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2mConstants;
import com.nortafen.m2m.internal.log.Log;

import java.net.URISyntaxException;

import org.json.JSONObject;

public class PublisherLinkActionHandler extends ActionHandler
{
  private static String tag = PublisherLinkActionHandler.class.getCanonicalName();

  public PublisherLinkActionHandler(JSONObject jObj)
  {
    super(jObj);
  }

  @Override
  @SuppressLint("InlinedApi")
  protected void handle2(final ActionHandlerContext context)
  {
    // substitutePlaceholders returns null for null input, so no stored publisher URL means nothing
    // runs.
    final String url = context.substitutePlaceholders(State.getInstance().getPublisherUrl());
    if(url==null){return;}
    ExecutorUtil.executeTask(new Runnable()
    {
      @Override
      public void run()
      {
        final Context appContext = context.getContext();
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
                // BROWSABLE plus a null component keeps the URI from targeting a specific
                // component.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                // setSelector only exists from API 15, hence the check.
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
              // CLEAR_TASK exists only from API 11 and takes effect only together with NEW_TASK,
              // so older versions get NEW_TASK alone.
              if (M2mConstants.SUPPORTS_HONEYCOMB)
              {
                int flags = 0;
                flags |= Intent.FLAG_ACTIVITY_NEW_TASK; // 0x10000000
                flags |= Intent.FLAG_ACTIVITY_CLEAR_TASK; // 0x00008000

                intent.addFlags(flags);
              }
              else
              {
                int flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                intent.addFlags(flags);
              }
              appContext.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
              // Only a missing target activity is caught; the link is logged and dropped.
              Log.error(tag, "PublisherLinkActionHandler::handle() - Unable to find activity for publisher link " + url, e);
            }
          }
        });
      }
    });
  }
}
