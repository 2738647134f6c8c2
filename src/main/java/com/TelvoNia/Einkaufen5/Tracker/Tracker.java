/*
 * Holds one shared constant analytics tracking ID for implementing classes.
 */
package com.TelvoNia.Einkaufen5.Tracker;

public interface Tracker {
    /**
     * Interface fields are implicitly public, static and final.
     */
    String googleAnalyticsID = "UA-00000000-0";
}
