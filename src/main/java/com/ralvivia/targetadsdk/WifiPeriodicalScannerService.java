package com.ralvivia.targetadsdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.ralvivia.targetadsdk.config.ScanConfig;
import com.ralvivia.targetadsdk.network.ApiRequest;

public class WifiPeriodicalScannerService extends IntentService {


    public WifiPeriodicalScannerService() {
        super("WifiPeriodicalScannerService");
    }

    /**
     * Submits an Async task to fetch {@link ScanConfig} values.
     * If the task fails, schedules the job with a default interval of 300 seconds.
     */
    public static void startPeriodicScan(@NonNull final Context context, @NonNull final String appId, @NonNull final String appSecret) {
        new AppConfigTask(new ApiRequest.Callback<ScanConfig>() {
            @Override
            public void onSuccess(ScanConfig value) {

                scheduleScanJob(context, value.getScanInterval());

            }

            @Override
            public void onFailure(String message) {
                // Fall back to the default interval

                scheduleScanJob(context, 300);
            }
        }, appId, appSecret).execute();

    }


    /**
     * Schedule the service to be started at defined intervals
     */
    private static void scheduleScanJob(@NonNull Context context, int timeInSeconds) {

        try {
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
            Job myJob = dispatcher.newJobBuilder()
                    .setService(WifiScanJobService.class)
                    .setTag(WifiScanJobService.class.getName())
                    .setRecurring(true)
                    .setLifetime(Lifetime.FOREVER)
                    .setTrigger(Trigger.executionWindow(timeInSeconds * 5, timeInSeconds * 15))
                    .setReplaceCurrent(true)
                    .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                    .setConstraints(
                            Constraint.ON_ANY_NETWORK
                    )
                    .build();

            dispatcher.schedule(myJob);
        } catch (Exception ex) {
            // Ignore scheduling failures.
        }

    }


    @Override
    protected void onHandleIntent(Intent intent) {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(getApplicationContext().WIFI_SERVICE);
        wifiManager.startScan();
    }

}
