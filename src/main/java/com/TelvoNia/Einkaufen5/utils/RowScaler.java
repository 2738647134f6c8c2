/*
 * Scales a row's checkbox with the list's font size (the settings' 18 sp is the unscaled size)
 * and lets the whole row take its taps.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

public class RowScaler {

    private static final float BASE_TEXT_SIZE = 18f;

    private final float scale;

    public RowScaler(Context context, int textSize) {
        float s = textSize / BASE_TEXT_SIZE;
        this.scale = Math.max(0.75f, Math.min(1.5f, s));
    }

    public void applyScaleToRow(View row, CheckBox checkBox) {
        checkBox.setScaleX(scale);
        checkBox.setScaleY(scale);
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        row.setClickable(true);
    }
}
