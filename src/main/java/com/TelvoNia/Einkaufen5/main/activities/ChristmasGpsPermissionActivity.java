/*
 * Asks the user whether to grant location permission for the proximity service. Cancel logs an
 * analytics event and closes the screen. Allow logs an event and has ProximityServiceManager
 * request the permissions, and the screen stays open until Android delivers the result. That
 * result is passed unchanged to ProximityServiceManager, and the activity then finishes whether
 * the permission was granted or denied.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import co.solvania.proximity.ProximityServiceManager;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;

public class ChristmasGpsPermissionActivity extends Activity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_christmas_gps_permission);


        findViewById(R.id.activity_christmas_gps_permission_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance((Context) ChristmasGpsPermissionActivity.this).trackEvent("ChristmasGpsPermissionActivity", "cancel clicked", null);
                finish();
            }
        });


        findViewById(R.id.activity_christmas_gps_permission_btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance((Context) ChristmasGpsPermissionActivity.this).trackEvent("ChristmasGpsPermissionActivity", "allow clicked", null);
                // finish is not called here; the screen closes in onRequestPermissionsResult after
                // the system dialog returns.
                ProximityServiceManager.requestPermissions(ChristmasGpsPermissionActivity.this);
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // All four arguments go straight to the proximity service, so any handling of the outcome
        // happens there.
        ProximityServiceManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

        finish();
    }
}
