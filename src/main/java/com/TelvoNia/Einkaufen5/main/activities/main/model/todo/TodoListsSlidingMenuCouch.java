package com.TelvoNia.Einkaufen5.main.activities.main.model.todo;

/**
 * A to-do list of the overview that is stored as a document (documentId: the list's id).
 */
public class TodoListsSlidingMenuCouch extends TodoListsSlidingMenu {

    public String documentId;

    public TodoListsSlidingMenuCouch(String name, int sortOrder, String documentId) {
        super(name, sortOrder);
        this.documentId = documentId;
    }
}
