/*
 * An item of the dictionary (all items the user ever entered): its name and whether its row is
 * checked.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.items;

public class DictionaryItem {

    public String name;
    public int checkBoxOn;

    public DictionaryItem(String name) {
        this.name = name;
    }
}
