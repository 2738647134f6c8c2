package lib.matchinguu.com.mgusdk.mguLib.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.matchinguu.com.mgusdk.mguLib.services.MguApiService;

/**
 * This class forwards received intents unchanged to the API service
 */
public class IntentReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context ctx, Intent intent) {
    // propagates the request to the API service
    intent.setClass(ctx, MguApiService.class);
    ctx.startService(intent);
  }
}
