/*
 * Whenever the retry broadcast arrives, starts RegisterPushIntentService with a new explicit
 * intent; the received intent's action and extras are not passed on.
 */
package lib.matchinguu.com.mgusdk.mguLib.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.matchinguu.com.mgusdk.mguLib.services.RegisterPushIntentService;

/**
 * Restarts the push registration service when a retry broadcast is received
 */
public class GCMRetryRegistrationIntentReceiver extends BroadcastReceiver {

	  @Override
	  public void onReceive(Context context, Intent intent) {
		  Intent mainBackendIntent = new Intent(context, RegisterPushIntentService.class);
		  // Each broadcast issues a new start request to the same service.
		  context.startService(mainBackendIntent);
	    }
	    
	}
