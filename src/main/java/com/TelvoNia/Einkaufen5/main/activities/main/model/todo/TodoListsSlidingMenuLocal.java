package com.TelvoNia.Einkaufen5.main.activities.main.model.todo;

/**
 * A to-do list of the overview that is stored in the local database (id: its row id).
 */
public class TodoListsSlidingMenuLocal extends TodoListsSlidingMenu {

    public long id;

    public TodoListsSlidingMenuLocal(String name, int sortOrder, long id) {
        super(name, sortOrder);
        this.id = id;
    }
}
