/*
 * The soft keyboard of the 2016-18 screens: hide it for a view, keep it hidden or shown when a
 * window comes up.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideSoftInput(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard once the view's pending input work has run (posted to the view).
     */
    public static void runInputTask(final View view, final Context context) {
        view.post(new Runnable() {
            @Override
            public void run() {
                hideSoftInput(view, context);
            }
        });
    }

    public static void hideInputOnResume(View view, Activity activity) {
        if (activity == null) return;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideSoftInput(view, activity);
    }

    public static void showInputOnResume(Activity activity) {
        if (activity == null) return;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
