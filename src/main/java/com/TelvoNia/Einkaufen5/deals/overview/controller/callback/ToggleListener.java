/*
 * Notifies the implementer of a toggle and passes the isExpanded flag.
 */
package com.TelvoNia.Einkaufen5.deals.overview.controller.callback;

public interface ToggleListener {
    void onToggle(boolean isExpanded);
}
