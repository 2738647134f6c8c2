/*
 * The actions of a list screen's edit action mode on the selected items: copy or move them to
 * another list (through a list picker), or remove them.
 */
package com.TelvoNia.Einkaufen5.callbacks.list;

public interface ItemActionCallback {

    /**
     * @param type {@code copy} or {@code cut}
     */
    void showCopyMoveDialog(String type);

    /**
     * Removes the selected items and refreshes the screen.
     */
    void clearAndRefresh();
}
