/*
 * Date helpers of the 2016-18 screens.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {

    private static final long MILLIS_PER_HOUR = 60L * 60L * 1000L;

    /**
     * The whole hours from now until the given time (milliseconds since the epoch); negative for
     * a time already past.
     */
    public static long hoursFromNow(long timeMillis) {
        return (timeMillis - System.currentTimeMillis()) / MILLIS_PER_HOUR;
    }

    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isDecember() {
        return Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER;
    }

    public static boolean isSunday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }

    /**
     * True on the first call of a day: today's date (yyyy-MM-dd) differs from the one stored under
     * the key, which then takes today's date.
     */
    public static boolean markDayIfChanged(String key, Context context) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (today.equals(PreferenceManager.getDefaultSharedPreferences(context).getString(key, null))) {
            return false;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, today).apply();
        return true;
    }
}
