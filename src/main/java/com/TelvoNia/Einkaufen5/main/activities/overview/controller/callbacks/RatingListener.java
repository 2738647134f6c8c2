/*
 * Marks the host of the overview's rating prompt (the main screen).
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.callbacks;

public interface RatingListener {
}
