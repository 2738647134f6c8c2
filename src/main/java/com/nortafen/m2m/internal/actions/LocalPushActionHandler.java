/*
 * Shows a local notification from the action's "message", using a shortened form as title and the
 * rest as body, under the fixed NOTIFICATION_ID. Any "tapped" actions are registered with State
 * first, even when no notification is shown. It stays silent when the app is in the foreground or
 * the message is empty.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.UiUtil;
import com.nortafen.m2m.internal.log.Log;

import java.util.List;

import org.json.JSONObject;

public class LocalPushActionHandler extends ActionHandler
{
  private static String tag = LocalPushActionHandler.class.getCanonicalName();

  public static final int NOTIFICATION_ID = 323000002;

  public LocalPushActionHandler(JSONObject actionJson)
  {
    super(actionJson);
  }

  @Override
  protected void handle2(ActionHandlerContext context)
  {
    Log.verbose(tag, "Executing local push");

    final String msg = action.optString("message");
    final String title = UiUtil.shortenText(msg);
    // The body is the message with the title's text removed from its front.
    final String body = UiUtil.removePrefix(msg, title);
    
    // "tapped" may be a single object or an array; createHandlers accepts either.
    Object obj = action.opt("tapped");
    if (obj != null)
    {
      try
      {
        final List<ActionHandler> actionHandlers = Type.createHandlers(obj);
        State.getInstance().addActionHandlers(actionHandlers);
      }
      catch (ActionHandlerFactoryException ahfe)
      {
        Log.info(tag, "ActionHandlerFactoryException", ahfe);
      }
    }

    try
    {
      // A missing "message" reads as "", which only logs.
      if (!msg.isEmpty())
      {
        final boolean isForeground = State.getInstance().isForeground(context.getContext());
        if (!isForeground)
        {
          UiUtil.showNotification(context.getContext(), NOTIFICATION_ID, title, body);
        }
        else
        {
          Log.info(tag, "App is in Foreground, no local push");
        }
      }
      else
      {
        Log.info(tag, "Message is empty");
      }
    }
    catch (ClassNotFoundException e)
    {
      Log.info(tag, "ClassNotFoundException", e);
    }
  }
}
