package com.TelvoNia.Einkaufen5.main.activities.overview.model;

/**
 * A header row of an overview list (a section's title), no list itself.
 */
public interface OverviewHeader extends OverviewListEntry {
}
