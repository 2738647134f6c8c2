package com.TelvoNia.Einkaufen5.utils;

import java.text.DecimalFormat;

/**
 * Utility class for Format functions.
 */
public class FormatUtils {
    /**
     * Formats a Float number with 2 fraction digits(1.00)
     *
     * @param number Float number to format.
     * @return The formated number as CharSequence.
     */
    public static CharSequence formatTwoDecimals(float number){
        // Always two fraction digits and at least one integer digit, so 0.5 gives "0.50"; the
        // separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(number);
    }

    /**
     * Formats a Float number with up to 2 fraction digits, dropping trailing zeros(1, 1.5)
     *
     * @param number Float number to format.
     * @return The formated number as CharSequence.
     */
    public static CharSequence formatNoDecimals(float number){
        // Trailing zeros are dropped: 1.50 gives "1.5" and 2.0 gives "2".
        DecimalFormat df = new DecimalFormat("#0.##");
        return df.format(number);
    }

    /**
     * Formats a Float number to a String to store it.
     *
     * @param number Float number to format.
     * @return The formated number as String.
     */
    public static String formatFieldForStoring(float number){
        DecimalFormat df = new DecimalFormat("#0.00");
        String storageNumber = df.format(number);

        // The pattern has no grouping, so any comma is the locale's decimal separator; 1.5 is
        // stored as "1.50" in every locale.
        storageNumber = storageNumber.replace(",", ".");

        return storageNumber;
    }
}
