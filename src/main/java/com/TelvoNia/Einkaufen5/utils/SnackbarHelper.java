/*
 * Shows short messages in a snackbar at the bottom of the screen that holds the given view.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarHelper {

    public static void showShortSnackbar(String text, View view) {
        Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Stays until the user swipes it away or another snackbar replaces it.
     */
    public static void showIndefiniteSnackbar(String text, View view) {
        Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE).show();
    }

    /**
     * An input error at the given field.
     */
    public static void show(View view, String text) {
        showShortSnackbar(text, view);
    }

    public static void showMessage(View view, String text) {
        showShortSnackbar(text, view);
    }

    /**
     * An input error, e.g. an empty or a taken name.
     */
    public static void showErrorSnackbar(View view, String text) {
        showShortSnackbar(text, view);
    }

    public static void showSnackbar(View view, String text) {
        showShortSnackbar(text, view);
    }

    /**
     * A hint for the given input.
     */
    public static void showHint(View view, String text) {
        showShortSnackbar(text, view);
    }
}
