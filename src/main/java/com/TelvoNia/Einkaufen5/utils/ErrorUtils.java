/*
 * Tells the user that something went wrong and the screen can't go on.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.R;

public class ErrorUtils {

    public static void showError(Context context) {
        Toast.makeText(context, R.string.info_unknown_error, Toast.LENGTH_SHORT).show();
    }
}
