package com.nortafen.m2m.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.data.M2MSvcConfig;

/**
 * When a device is rebooted, Android doesn't start any services up that were previously running.
 * We register this BootReceiver to let it start our service up after a reboot.
 */
public class BootReceiver extends BroadcastReceiver {
  /**
   * This restarts only when an application UUID was saved and M2M was not stopped. The UUID is set
   * again first because the start call takes none.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    // this method will get called on a reboot. We are going to
    // restart our service via the M2MBeaconMonitor API.
    // do not set if m2m has already been stopped
    M2MSvcConfig svcConfig = M2MSvcConfig.loadInstance(context);
    Log.d("BOOTRECEIVER", "trying to restart M2M");
    if ((svcConfig.getApplicationUuid() != null) && !svcConfig.isStopped()) {
      Log.d("BOOTRECEIVER", "Started the M2M Service");
      M2MBeaconMonitor.setApplicationUuid(context, svcConfig.getApplicationUuid());
      M2MBeaconMonitor.startM2MServiceNoListener();
    }
  }
}
