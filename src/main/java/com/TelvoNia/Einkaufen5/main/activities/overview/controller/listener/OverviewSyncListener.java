/*
 * The overview's answers to the share dialog and to taps on its banners.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.listener;

public interface OverviewSyncListener {
    void setSyncActive(boolean isSyncActive);

    void onBannerClicked(String name);

    void onBannerDismissed(String name);
}
