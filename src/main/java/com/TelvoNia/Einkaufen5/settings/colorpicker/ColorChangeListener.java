/*
 * Callback contract that receives a newly chosen color as an int.
 */
package com.TelvoNia.Einkaufen5.settings.colorpicker;

public interface ColorChangeListener {
    void onColorChanged(int colorHex);
}
