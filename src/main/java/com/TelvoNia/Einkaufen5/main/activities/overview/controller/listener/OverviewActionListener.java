/*
 * Actions of the overview screen that its host carries out.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.listener;

public interface OverviewActionListener {
    void openReminders();

    void onTopItemClicked(String name);

    void onTopItemRemoved(String name);
}
