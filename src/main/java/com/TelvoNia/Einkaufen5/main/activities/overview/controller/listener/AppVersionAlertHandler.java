/*
 * Shows what the version check asks for: "check_app_version_dialog" or "check_app_version_snackbar".
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.listener;

public interface AppVersionAlertHandler {
    void onDialogActionRequested(String action);
}
