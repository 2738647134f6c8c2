/*
 * Whether a number is divisible by another.
 */
package com.TelvoNia.Einkaufen5.utils;

public class DivisibilityUtils {

    public static boolean isDivisible(int number, int divisor) {
        return number % divisor == 0;
    }
}
