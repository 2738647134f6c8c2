/*
 * Date helpers of the 2016-18 screens.
 */
package com.TelvoNia.Einkaufen5.utils;

public class DateHelper {

    private static final long MILLIS_PER_HOUR = 60L * 60L * 1000L;

    /**
     * The whole hours from now until the given time (milliseconds since the epoch); negative for
     * a time already past.
     */
    public static long hoursFromNow(long timeMillis) {
        return (timeMillis - System.currentTimeMillis()) / MILLIS_PER_HOUR;
    }
}
