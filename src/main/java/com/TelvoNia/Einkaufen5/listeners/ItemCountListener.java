/*
 * Hears about the rows of a list by their index: one changed, was picked, or was removed.
 */
package com.TelvoNia.Einkaufen5.listeners;

public interface ItemCountListener {
    void onIndexChanged(int index);

    void onIndexSelected(int index);

    void onIndexRemoved(int index);
}
