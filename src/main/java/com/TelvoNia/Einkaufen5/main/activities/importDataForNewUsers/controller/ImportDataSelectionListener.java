/*
 * Declares a callback that receives the position of a row whose check state changed.
 */
package com.TelvoNia.Einkaufen5.main.activities.importDataForNewUsers.controller;

public interface ImportDataSelectionListener {

    void onCheckChanged(int position);
}
