/*
 * Copies or moves the selected items to another list, named either by its local name or by its
 * sync id (the other one is null).
 */
package com.TelvoNia.Einkaufen5.contracts.view;

public interface ListEditor {

    void copyToList(String listName, String couchId);

    void moveToList(String listName, String couchId);
}
