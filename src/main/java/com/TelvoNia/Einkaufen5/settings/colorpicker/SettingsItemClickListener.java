/*
 * Callback that reports a click with one int; SettingsFragment matches it against its ID
 * constants.
 */
package com.TelvoNia.Einkaufen5.settings.colorpicker;

public interface SettingsItemClickListener {
    void onItemClick(int position);
}
