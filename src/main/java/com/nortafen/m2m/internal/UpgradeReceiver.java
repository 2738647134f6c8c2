/*
 * Restarts the beacon service after a package broadcast whose data string contains this app's
 * package name, but only when the config holds an application UUID and is not stopped.
 */
package com.nortafen.m2m.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.data.M2MSvcConfig;

public class UpgradeReceiver extends BroadcastReceiver {
    
	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = context.getPackageName();
		String pkg = intent.getDataString();
		if(pkg.contains(packageName) == true) {
			M2MSvcConfig config = M2MSvcConfig.loadInstance(context);
			if(config.getApplicationUuid() != null) {
				if (!config.isStopped()) {
					// The UUID is set again before the service starts.
					M2MBeaconMonitor.setApplicationUuid(context, config.getApplicationUuid());
					M2MBeaconMonitor.startM2MServiceNoListener();
				}
			}
		}
	}
	   
}
