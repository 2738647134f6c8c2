/*
 * Callbacks for a changed layout value and a changed toolbar appearance value.
 */
package com.TelvoNia.Einkaufen5.settings.colorpicker;

public interface DesignChangeListener {
    void onDesignChanged(int layout);

    void onToolbarAppearanceChanged(int appearance);
}
