/*
 * Keeps a periodic background task registered with GcmNetworkManager: schedulePeriodicTask
 * replaces any task of the same tag with one that repeats every hour, onInitializeTasks registers
 * it again when the saved config allows, and each run calls M2MServiceUtil.onInitSuccess2.
 */
package com.nortafen.m2m.internal;

import android.content.Context;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.TaskParams;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;

public class M2MGcmTaskService extends GcmTaskService {

  private static final String TAG = "m2m_gcm_queue_service_periodic";
  /**
   * 60 * 60 * 1 = 3600 seconds, one hour, the unit setPeriod expects.
   */
  private static final long PERIOD_SECONDS = 60*60*1;

  public static void schedulePeriodicTask(Context context) {

    Log.d(TAG, "scheduling gcm task");

    GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(context);

    // replace any existing task with one that runs every PERIOD_SECONDS seconds
    gcmNetworkManager.cancelTask(TAG, M2MGcmTaskService.class);
    PeriodicTask task = new PeriodicTask.Builder()
        .setTag(TAG)
        .setService(M2MGcmTaskService.class)
        .setPeriod(PERIOD_SECONDS)
        .build();

    gcmNetworkManager.schedule(task);
  }

  @Override
  public void onInitializeTasks() {
    super.onInitializeTasks();
    Log.d(TAG, "initializing gcm task");
    M2MSvcConfig config = M2MSvcConfig.loadInstance(getApplicationContext());

    if (config.isGcmKeepAliveEnabled()) {
      schedulePeriodicTask(getApplicationContext());
    }
  }

  @Override
  public int onRunTask(TaskParams taskParams) {
    Log.d(TAG, "running gcm task");
    M2MServiceUtil.onInitSuccess2(getApplicationContext());
    // 0 is GcmNetworkManager.RESULT_SUCCESS, so every run reports success whatever onInitSuccess2
    // did.
    return 0;
  }
}
