/*
 * Number texts of the 2016-18 screens: quantities with decimals only where they have some,
 * prices with two decimals, and an editable form with up to three decimals and no grouping.
 */
package com.TelvoNia.Einkaufen5.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FloatFormatter {

    public static String formatOptionalDecimals(float number) {
        return new DecimalFormat("#,##0.###").format(number);
    }

    public static CharSequence formatTwoDecimals(float number) {
        return new DecimalFormat("#,##0.00").format(number);
    }

    public static String formatThreeDecimalsNoGrouping(float number) {
        DecimalFormat format = new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.getDefault()));
        format.setGroupingUsed(false);
        return format.format(number);
    }
}
