/*
 * Passes the int position of a selected item to the implementer.
 */
package com.TelvoNia.Einkaufen5.deals.overview.controller.callback;

public interface PositionListener {
    void onItemSelected(int position);
}
