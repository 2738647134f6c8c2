/*
 * Null-safe checks on typed text.
 */
package com.TelvoNia.Einkaufen5.utils;

public class StringChecks {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
