/*
 * Asks the Play Store whether a newer version is out; if so, the host shows the update dialog
 * (version a week or more behind) or the update hint.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller;

import android.app.Activity;

import com.TelvoNia.Einkaufen5.main.activities.overview.controller.listener.AppVersionAlertHandler;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppVersionChecker {

    private final Activity activity;
    private final AppVersionAlertHandler handler;

    /**
     * @param activity the host, an AppVersionAlertHandler
     */
    public AppVersionChecker(Activity activity) {
        this.activity = activity;
        this.handler = (AppVersionAlertHandler) activity;
    }

    public void check() {
        AppUpdateManagerFactory.create(activity).getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo info) {
                boolean available = info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;
                AppPreferences.getInstance(activity).setNewerVersionAvailable(available);
                if (available) {
                    Integer staleDays = info.clientVersionStalenessDays();
                    handler.onDialogActionRequested(staleDays != null && staleDays >= 7
                            ? "check_app_version_dialog" : "check_app_version_snackbar");
                }
            }
        });
    }
}
