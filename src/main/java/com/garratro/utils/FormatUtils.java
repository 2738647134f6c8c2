package com.garratro.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats numbers for JSON, always with the dot as the decimal separator.
 */
public class FormatUtils {

    /**
     * Formats a price with exactly 2 fraction digits (99.64).
     */
    public static String formatTwoDecimalsEnforceDotAsSeparatorForPrice(float number) {
        return new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(number);
    }

    /**
     * Formats a quantity with exactly 3 fraction digits (1.500) to store it.
     */
    public static String formatThreeDecimalsEnforceDotAsSeparatorForQtyStoring(float number) {
        return new DecimalFormat("#0.000", DecimalFormatSymbols.getInstance(Locale.US)).format(number);
    }
}
