package com.ralvivia.targetadsdk;

import android.content.Intent;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class WifiScanJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters job) {
        try {
            Intent service = new Intent(this, WifiPeriodicalScannerService.class);
            startService(service);
        } catch (Exception ex) {
            // Ignore failures to start the service
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
