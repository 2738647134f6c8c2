/*
 * Shows a publisher notification titled with State's session id and bodied with its user token,
 * both placeholder-substituted, under the fixed NOTIFICATION_ID. Any "tapped" actions are
 * registered with State before the notification check.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.UiUtil;
import com.nortafen.m2m.internal.log.Log;

import java.util.List;

import org.json.JSONObject;

public class PublisherPushActionHandler extends ActionHandler
{
  private static String tag = PublisherPushActionHandler.class.getCanonicalName();

  private static final int NOTIFICATION_ID = 323000001;

  public PublisherPushActionHandler(JSONObject actionJson)
  {
    super(actionJson);
  }

  @Override
  protected void handle2(ActionHandlerContext context)
  {
    final String title = context.substitutePlaceholders(State.getInstance().getSessionId());
    // A null token becomes an empty body when shown.
    final String body = context.substitutePlaceholders(State.getInstance().getUserToken());
    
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
        Log.info(tag, "ClassNotFoundException", ahfe);
      }
    }

    try
    {
      // Nothing is shown in the foreground or without a title, though the tapped handlers remain
      // registered.
      if (!State.getInstance().isForeground(context.getContext()) && title != null)
      {
        UiUtil.showNotification(context.getContext(), NOTIFICATION_ID, title, body == null ? "" :  body);
      }
    }
    catch (ClassNotFoundException e)
    {
      Log.info(tag, "ActionHandlerFactoryException", e);
    }
  }
}
