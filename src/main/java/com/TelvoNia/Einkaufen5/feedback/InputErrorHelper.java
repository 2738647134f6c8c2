/*
 * Shows an input error on the field itself and puts the focus there.
 */
package com.TelvoNia.Einkaufen5.feedback;

import android.widget.EditText;

public class InputErrorHelper {

    public static void showError(EditText field, String message) {
        field.setError(message);
        field.requestFocus();
    }
}
