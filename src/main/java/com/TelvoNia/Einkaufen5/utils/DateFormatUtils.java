/*
 * Shows a date that a web service sent as text ("2018-05-31", optionally followed by a time) in
 * the device's medium date format; text it can't read is shown as it came.
 */
package com.TelvoNia.Einkaufen5.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatUtils {

    public static String formatDate(String date) {
        if (date == null) {
            return "";
        }
        try {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            return DateFormat.getDateInstance(DateFormat.MEDIUM).format(parser.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
