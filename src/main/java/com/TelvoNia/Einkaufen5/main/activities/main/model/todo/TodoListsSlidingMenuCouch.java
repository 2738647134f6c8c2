package com.TelvoNia.Einkaufen5.main.activities.main.model.todo;

/**
 * A to-do list of the overview that is stored as a document (listsId: the list's id).
 */
public class TodoListsSlidingMenuCouch extends TodoListsSlidingMenu {

    public String listsId;

    public TodoListsSlidingMenuCouch(String name, int sortOrder, String listsId) {
        super(name, sortOrder);
        this.listsId = listsId;
    }
}
