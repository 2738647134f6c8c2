/*
 * Time helpers: the current Unix time in seconds and a timestamp as a short local date.
 */
package com.TelvoNia.Einkaufen5.utils;

import java.text.DateFormat;
import java.util.Date;

public class TimeUtils {

    public static long currentUnixTime() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Timestamps below 10^11 are taken as seconds, larger ones as milliseconds.
     */
    public static CharSequence formatDate(long timestamp) {
        long millis = timestamp < 100000000000L ? timestamp * 1000L : timestamp;
        return DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(millis));
    }
}
