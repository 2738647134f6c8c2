package com.TelvoNia.Einkaufen5.main.activities.main.model.todo;

/**
 * A to-do list of the overview: its name, place, how many of its to-dos there are and how many
 * are done, and whether it is ticked in the overview's selection. Shown by its name.
 */
public class TodoListsSlidingMenu {

    public String name;
    public int sortOrder;
    public int checkBoxIsOn;
    public int noAllItems;
    public int noDoneItems;

    public TodoListsSlidingMenu(String name, int sortOrder) {
        this.name = name;
        this.sortOrder = sortOrder;
    }

    @Override
    public String toString() {
        return name;
    }
}
