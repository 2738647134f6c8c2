/*
 * Receives broadcasts and, on API levels above 8, checks whether the action is the location
 * providers change; the broadcast's extras are not read.
 */
package lib.matchinguu.com.mgusdk.mguLib.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class LocationProviderChanged extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {

		if(Build.VERSION.SDK_INT>8 && intent.getAction().equals("android.location.PROVIDERS_CHANGED")) {

		}

	}
}
