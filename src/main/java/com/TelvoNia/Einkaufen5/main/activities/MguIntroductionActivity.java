/*
 * Shows an introduction screen with a toolbar and an exit button, and uses the exit button to ask
 * for fine-location permission before leaving. onCreate applies the theme, inflates and binds the
 * layout, then sets up the toolbar and the button. If the permission is already granted, the exit
 * button just finishes. Otherwise, on Android M and later, it requests the permission, and
 * onRequestPermissionsResult turns MguSDK's location-based services on or off to match the answer
 * and then closes the screen.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

import lib.matchinguu.com.mgusdk.mguLib.controller.MguSDK;

public class MguIntroductionActivity extends AppCompatActivity {
    /**
     * This request code is matched in onRequestPermissionsResult to tell this permission request
     * apart from any other.
     */
    private final static int REQUEST_LOCATION_PERMISSION = 1;
    @BindView(R.id.activity_mgu_introduction_toolbar) Toolbar toolbar;
    @BindView(R.id.activity_mgu_introduction_button_exit) Button bExit;

    private void setupToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.activity_mgu_introduction_toolbar_title);
    }
    private void setupExitButton(){
        bExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ContextCompat.checkSelfPermission(MguIntroductionActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                    finish();
                }else{
                    // Below Android M no request is made, so a click without the permission does
                    // nothing and the screen stays open.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_mgu_introduction);
        // Binding must happen before setupToolbar and setupExitButton, which dereference the bound
        // views.
        ButterKnife.bind(this);
        setupToolbar();
        setupExitButton();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (REQUEST_LOCATION_PERMISSION == requestCode) {
            // An empty grantResults array is handled the same way as a denial, so location-based
            // services are switched off.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
                MguSDK.getInstance(getApplicationContext()).setLocationBasedServices(true);
            } else {
                // permission denied
                MguSDK.getInstance(getApplicationContext()).setLocationBasedServices(false);
            }
            // The screen closes whatever the answer, but only for this request code. Results for
            // other codes leave it open.
            finish();
        }
    }
}
