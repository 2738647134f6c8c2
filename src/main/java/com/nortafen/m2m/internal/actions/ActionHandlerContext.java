package com.nortafen.m2m.internal.actions;

import android.content.Context;
import android.util.Log;

import com.nortafen.m2m.internal.State;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * A context for executing action handlers in.  This can be extended in the future
 * to add more data from the state that each action handler can access.
 */
public class ActionHandlerContext
{
  private static String logTag = "inmarket." + ActionHandlerContext.class.getSimpleName();
  private Context context;
  private JSONObject stateJson;

  /**
   * Reads the config JSON from State once, when the context is created.
   */
  public ActionHandlerContext()
  {
    stateJson = State.getInstance().getConfigJson();
  }
  
  /**
   * @return the context
   */
  public Context getContext()
  {
    return context;
  }

  /**
   * @param context the context to set
   */
  public ActionHandlerContext setContext(Context context)
  {
    this.context = context;
    return this;
  }
  
  /**
   * Replaces each {key} in the text with the matching value of the state config
   * and {publisher_user_id} with the value held by the state.
   */
  public String substitutePlaceholders(String text)
  {
    // Null text is returned unchanged. Each config key with a string value replaces "{key}", so
    // with {"zip":"10001"} the text "a?z={zip}" becomes "a?z=10001". A non-string value throws
    // ClassCastException, which is logged, and that key is skipped.
    if (text != null && stateJson != null)
    {
      // Holds the config object's lock for the whole iteration over its keys.
      synchronized (stateJson)
      {
        for (Iterator<String> keys = stateJson.keys(); keys.hasNext();)
        {
          try
          {
            final String key = keys.next();
            final Object objValue = stateJson.get(key);
            if (objValue != null) text = text.replace("{" + key + "}", (String) objValue);
          }
          catch (Exception e)
          {
            Log.w(logTag, "Exception", e);
          }
        }
      }
      
      // Runs after the config pass, so a config key named publisher_user_id replaces the
      // placeholder before the app key can.
      final String appKey = State.getInstance().getAppKey();
      if (appKey != null) text = text.replace("{publisher_user_id}", appKey);
    }
    return text;
  }
}
