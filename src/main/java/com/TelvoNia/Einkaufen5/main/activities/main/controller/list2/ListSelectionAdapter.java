package com.TelvoNia.Einkaufen5.main.activities.main.controller.list2;

import android.support.v4.app.Fragment;

import com.TelvoNia.Einkaufen5.contracts.view.ActivityCallbacks;
import com.TelvoNia.Einkaufen5.main.activities.main.model.todo.TodoListsSlidingMenu;

import java.util.ArrayList;

/**
 * The to-do tab's selection: ticks and unticks lists (checkBoxIsOn), counts the ticked ones and
 * keeps the tab's action mode (an ActivityCallbacks) open with the count as title while any is
 * ticked.
 */
public class ListSelectionAdapter {

    public int selectedCount;

    private final ArrayList<TodoListsSlidingMenu> lists;
    private final ActivityCallbacks host;

    public ListSelectionAdapter(ArrayList<TodoListsSlidingMenu> lists, Fragment fragment) {
        this.lists = lists;
        this.host = (ActivityCallbacks) fragment;
    }

    /**
     * Counts the lists ticked now.
     */
    public void loadItems() {
        selectedCount = 0;
        for (TodoListsSlidingMenu list : lists) {
            if (list.checkBoxIsOn == 1) {
                selectedCount++;
            }
        }
    }

    public void startSelecting(int position) {
        lists.get(position).checkBoxIsOn = 1;
        selectedCount++;
    }

    public void startDeselecting(int position) {
        lists.get(position).checkBoxIsOn = 0;
        selectedCount--;
    }

    public void applySelection() {
        if (selectedCount > 0) {
            host.openActionMode();
            host.setActionModeTitle(selectedCount);
        } else {
            host.finishActionMode();
        }
    }

    public void refreshViews() {
        host.refreshLayout();
    }
}
