/*
 * Schedules an AdvertiserDecisionNetTask after the action's "delay", with flags from State:
 * pubLink when a publisher URL is known, pubPush when a user token is known, and adPush from the
 * enabled state.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.ExecutorUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.network.AdvertiserDecisionNetTask;

import org.json.JSONObject;

public class DecisionActionHandler extends ActionHandler
{
  private static String tag = DecisionActionHandler.class.getSimpleName();

  public DecisionActionHandler(JSONObject actionJson)
  {
    super(actionJson);
  }

  @Override
  protected void handle2(ActionHandlerContext context)
  {
    // optLong returns 0 when "delay" is absent.
    long timeInterval = action.optLong("delay");
    
    AdvertiserDecisionNetTask networkTask = new AdvertiserDecisionNetTask();
    
    final String pubUrl = State.getInstance().getPublisherUrl();
    
    networkTask.pubLink = (pubUrl != null);
    final String userToken = State.getInstance().getUserToken();

    networkTask.pubPush = (userToken != null);
    
    networkTask.adPush = State.getInstance().isEnabled();
    
    // The long delay is narrowed to int for scheduleTask.
    ExecutorUtil.scheduleTask(networkTask, (int) timeInterval);
  }
}
