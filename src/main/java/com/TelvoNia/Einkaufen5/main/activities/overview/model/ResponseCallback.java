package com.TelvoNia.Einkaufen5.main.activities.overview.model;

/**
 * A row of an overview list that is no list itself; lookups of a list by its name skip it.
 */
public interface ResponseCallback extends OverviewListEntry {
}
