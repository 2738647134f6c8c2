package com.TelvoNia.Einkaufen5.main.activities.overview.model;

/**
 * A row of an overview list that is no list itself (such as the recipe tab's import hint).
 */
public interface OverviewListEntry {
}
