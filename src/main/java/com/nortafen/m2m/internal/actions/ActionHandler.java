/*
 * Defines the base for server-sent actions: each action is a JSON object whose "type" string
 * selects a handler subclass through the Type enum, which calls that subclass's JSONObject
 * constructor by reflection. Callers build handlers with Type.create or createHandlers, attach an
 * ActionHandlerContext with setContext, may check canRun, and then start them directly, through
 * execute, or as a Callable. All three routes end in handle2 with the stored context. findAction
 * looks up the first action of a given type inside a config's data.actions array.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.log.Log;

import java.lang.reflect.Constructor;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ActionHandler implements Runnable, Callable
{
  /**
   * The raw action JSON, shared with subclasses, which read their parameters from it with opt*
   * accessors.
   */
  protected JSONObject action;
  /**
   * Null until setContext is called; run passes it to handle2 as it is.
   */
  private ActionHandlerContext context;

  /**
   * Create an ActionHandler for the given action JSON.
   */
  public ActionHandler(JSONObject action)
  {
    this.action = action;
  }

  /**
   * Returns the first entry of data.actions whose "type" matches jsonName ignoring case, so
   * LOCAL_PUSH matches "Local_Push", or null when none matches; Type.create, by contrast, matches
   * case-sensitively.
   */
  public static JSONObject findAction(ActionHandler.Type type, JSONObject jConfig) throws JSONException
  {
    JSONArray actions = jConfig.optJSONObject("data").optJSONArray("actions");
    for (int i = 0; i < actions.length();i++)
    {
      JSONObject action = actions.getJSONObject(i);
      if(action.optString("type").equalsIgnoreCase(type.jsonName))
      {
        return action;
      }
    }
    return null;
  }

  /**
   * Perform the action of the ActionHandler.
   */
  public Void execute()
  {
    run();
    // Returns null typed as Void so that call() can pass it straight back.
    return null;
  }
  
  protected abstract void handle2(ActionHandlerContext context);
  
  /**
   * @param context the context to set
   */
  public ActionHandler setContext(ActionHandlerContext context)
  {
    this.context = context;
    // Returns this so creation and setup chain, e.g. Type.create(json).setContext(ctx).
    return this;
  }
  
  /**
   * Returns whether or not this action can currently run.
   */
  public boolean canRun(ActionHandlerContext context)
  {
    // Default allows every action; subclasses override to veto running in the current state.
    return true;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run()
  {
    this.handle2(context);
  }
  
  /* (non-Javadoc)
   * @see java.util.concurrent.Callable#call()
   */
  @Override
  public Object call() throws Exception
  {
    return execute();
  }

  public enum Type
  {
    AD_DEEPLINK("ad_deeplink", AdDeepLinkActionHandler.class),
    LOCAL_PUSH("local_push", LocalPushActionHandler.class),
    PUB_PUSH("pub_push", PublisherPushActionHandler.class),
    PUB_LINK("pub_link", PublisherLinkActionHandler.class),
    QUEUE_INTERSTIIAL("queue_interstitial", QueueInterstitialActionHandler.class),
    DISPLAY_INTERSTITIAL("display_interstitial", DisplayInterstitialActionHandler.class),
    STRATEGY_SWITCH("strategy_switch", StrategyActionHandler.class),
    CONFIG_SWITCH("config", ConfigActionHandler.class),
    SAT_CONFIG("sniff-and-tell", SATConfigActionHandler.class),
    DECISION("decide", DecisionActionHandler.class),
    DETECTION_NOTIFY("detection-notify", DetectionNotifyActionHandler.class);

    public final String jsonName;
    public final Class<? extends ActionHandler> handlerClass;
    public final Constructor<? extends ActionHandler> constructor;
    private static final String logTag = "inmarket.ActionHandler";

    Type(final String _jsonName, final Class<? extends ActionHandler> _handlerClass)
    {
      jsonName = _jsonName;
      handlerClass = _handlerClass;
      Log.verbose(logTag, "in ActionHandler$Type::Type(), creating " + _jsonName);
      try
      {
        // getConstructor finds only a public constructor taking exactly one JSONObject; without
        // one, the RuntimeException aborts enum initialisation and the whole Type class fails to
        // load.
        constructor = handlerClass.getConstructor(JSONObject.class);
        Log.verbose(logTag, "in ActionHandler$Type::Type(), created " + _jsonName);
      }
      catch (NoSuchMethodException nsme)
      {
        Log.info(logTag, "Unable to get the constructor for " + _jsonName, nsme);
        throw new RuntimeException(nsme);
      }
    }

    /**
     * A missing or empty "type" returns null without logging, an unknown type logs and returns
     * null, and any exception from the handler constructor is wrapped in
     * ActionHandlerFactoryException.
     */
    public static ActionHandler create(final JSONObject jsonAction) throws ActionHandlerFactoryException
    {
      try
      {
        final String aType = jsonAction.optString("type");
        {
          if (aType.length() != 0)
          {
            for (Type t : Type.values())
            {
              if (aType.equals(t.jsonName))
              {
                // Instantiate
                return t.constructor.newInstance(jsonAction);
              }
            }
            // No matched type
            Log.error(logTag, "ActionHandler of type \"" + aType + "\" is unrecognized");
          }
        }
      }
      catch (Exception inste)
      {
        throw new ActionHandlerFactoryException(inste);
      }

      // Control will fall through to here if the action type isn't found
      return null;
    }
    
    /**
     * Dispatches on runtime class: an array becomes one handler per element, a single object
     * becomes a list of zero or one handler, and any other class raises
     * ActionHandlerFactoryException.
     */
    public static List<ActionHandler> createHandlers(final Object jsonObject) throws ActionHandlerFactoryException
    {
      List<ActionHandler> actionHanlders = null;
      if (jsonObject instanceof JSONArray)
      {
        actionHanlders = createHandlers((JSONArray) jsonObject);  
      }
      else if (jsonObject instanceof JSONObject)
      {
        actionHanlders = new LinkedList<ActionHandler>();
        final ActionHandler ah = ActionHandler.Type.create((JSONObject) jsonObject);
        if (ah != null)
        {
          actionHanlders.add(ah);
        }
      }
      else
      {
        throw new ActionHandlerFactoryException("Unrecognized input class: " + jsonObject.getClass().getCanonicalName() + ", expecting a " + JSONObject.class.getSimpleName() + " or a " + JSONArray.class.getSimpleName());
      }
      
      return actionHanlders;
    }
    
    public static List<ActionHandler> createHandlers(final JSONArray jsonActionsArray) throws ActionHandlerFactoryException
    {
      final List<ActionHandler> actionHandlers = new LinkedList<ActionHandler>();
      // Keeps array order and skips entries that resolve to null; a non-object element makes
      // getJSONObject throw, which aborts the whole list.
      for (int idx = 0, count = jsonActionsArray.length(); idx < count; idx++)
      {
        try
        {
          final ActionHandler ah = ActionHandler.Type.create(jsonActionsArray.getJSONObject(idx));
          if (ah != null)
          {
            actionHandlers.add(ah);
          }
        }
        catch (JSONException jse)
        {
          throw new ActionHandlerFactoryException(jse);
        }
      }
      return actionHandlers;
    }
  }
}
