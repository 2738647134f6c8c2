/*
 * Holds one mutable title; SettingsFragment uses plain instances as entries that carry only a
 * section title.
 */
package com.TelvoNia.Einkaufen5.settings.fontcolors;

public class SettingsItem {
    private String title;

    public SettingsItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
