/*
 * Mutable wrapper around a single int, so the value can be changed through a shared reference.
 */
package com.TelvoNia.Einkaufen5.settings.fontcolors;

public class SettingsValue {

    private int value;

    public SettingsValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
