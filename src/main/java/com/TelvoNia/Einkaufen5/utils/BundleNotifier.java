/*
 * Tells the user that a screen was opened without the data it needs (it then closes).
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.R;

public class BundleNotifier {

    public static void showBundleNotice(Context context) {
        Toast.makeText(context, R.string.info_missing_bundle, Toast.LENGTH_SHORT).show();
    }
}
