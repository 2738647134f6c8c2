/*
 * A single callback with no arguments, onRefresh, that the implementer reacts to.
 */
package com.TelvoNia.Einkaufen5.deals.overview.controller.callback;

public interface RefreshListener {
    void onRefresh();
}
