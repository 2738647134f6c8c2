/*
 * Marks the fragment that hosts the overview's shopping list adapter.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.callbacks;

public interface OverviewCallbacks {
}
