/*
 * Forwards the action's "info" object to M2MServiceUtil.notifyBeaconDetection each time it runs.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.log.Log;

import org.json.JSONObject;

public class DetectionNotifyActionHandler  extends ActionHandler
{
  JSONObject info;
  
  public DetectionNotifyActionHandler(JSONObject actionJson)
  {
    super(actionJson);
    
    // Read once at construction; null when the action has no "info" object.
    info = actionJson.optJSONObject("info");
  }

  @Override
  protected void handle2(ActionHandlerContext context)
  {
    Log.debug("DETECTION-NOTIFY", "Sending notify");
    M2MServiceUtil.notifyBeaconDetection(info);
  }
}
