/*
 * Tells a list's adapter which row changed, was inserted or was removed.
 */
package com.TelvoNia.Einkaufen5.listener;

public interface ItemChangeListener {
    void onItemChanged(int position);

    void onItemInserted(int position);

    void onItemRemoved(int position);
}
