package com.TelvoNia.Einkaufen5.utils;

import android.util.Log;

/**
 * Debugging tool.
 */
public class LogUtil {
    private static boolean DEBUG = true;

    /**
     * Prints invoking method and invoking line number to log.
     */
    public static void LogD() {
        // The stack capture in getMessage runs only while DEBUG is true.
        if (DEBUG) {
            Log.d("Debug", getMessage());
        }
    }

    /**
     * Builds the invoking method and invoking line number information.
     *
     * @return invoking method and invoking line number information.
     */
    static String getMessage() {
        StackTraceElement[] sElements = new Throwable().getStackTrace();

        // Index 0 is getMessage and 1 is LogD(), so 2 is the method that called LogD(). L.l()
        // calls getMessage directly, so index 2 is its caller as well; getMessage is not private,
        // so no access method stands between them.
        String message = "[in " + sElements[2].getMethodName() + "("  + sElements[2].getLineNumber() + ")]";
        return message;
    }

    /**
     * Prints the input to log.
     *
     * @param message Message you want to print to log.
     */
    public static void LogD(String message) {
        if (DEBUG) {
            Log.d("Debug", message);
        }
    }

    /**
     * Prints the input to log.
     *
     * @param number Number you want to print to log.
     */
    public static void LogD(long number) {
        if (DEBUG) {
            // Concatenating with an empty string turns the number into the String that Log.d
            // takes.
            Log.d("Debug", "" + number);
        }
    }

    /**
     * Prints the input to log.
     *
     * @param bool Boolean you want to print to log.
     */
    public static void LogD(boolean bool) {
        if (DEBUG) {
            Log.d("Debug", "" + bool);
        }
    }

    /**
     * Short-hand wrappers for the LogD methods.
     */
    public static class L {
        public static void l() {
            if (DEBUG) {
                Log.d("Debug", getMessage());
            }
        }

        public static void l(String message) {
            LogUtil.LogD(message);
        }

        public static void l(long number) {
            LogUtil.LogD(number);
        }

        public static void l(boolean bool) {
            LogUtil.LogD(bool);
        }
    }
}
