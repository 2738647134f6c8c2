/*
 * The user's to-do lists for the 2016-18 screens, on the current data layer (the task list
 * documents of a channel, OverviewController): loads them in their order, keeps a dragged order
 * and renames a list.
 */
package com.TelvoNia.Einkaufen5.main.activities.main.controller.list2;

import android.content.Context;

import com.TelvoNia.Einkaufen5.controller.overview.OverviewController;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.main.activities.main.model.todo.TodoListsSlidingMenu;
import com.TelvoNia.Einkaufen5.main.activities.main.model.todo.TodoListsSlidingMenuCouch;
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList;
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue;

import java.util.ArrayList;
import java.util.List;

public class ListController {

    private final OverviewController overviewController;

    private final ArrayList<TodoListsSlidingMenu> listEntries = new ArrayList<>();
    private final ArrayList<DsTaskList> taskLists = new ArrayList<>();

    public ListController(Context context, String channel) {
        this.overviewController = new OverviewController(channel, context);
        this.overviewController.initCouchHelper();
    }

    public void initLists() {
        listEntries.clear();
        taskLists.clear();
        taskLists.addAll(overviewController.loadTaskLists());
        for (DsTaskList taskList : taskLists) {
            listEntries.add(new TodoListsSlidingMenuCouch(taskList.getName(), taskList.getSortOrder(), taskList.getId()));
        }
    }

    /**
     * The loaded lists in the order shown; the drag-sort screen moves them.
     */
    public ArrayList<TodoListsSlidingMenu> getListEntries() {
        return listEntries;
    }

    /**
     * Stores the order of getListEntries() as the lists' order.
     */
    public void saveLists() {
        List<DsTaskList> ordered = new ArrayList<>();
        for (int i = 0; i < listEntries.size(); i++) {
            String id = ((TodoListsSlidingMenuCouch) listEntries.get(i)).listsId;
            for (DsTaskList taskList : taskLists) {
                if (taskList.getId().equals(id)) {
                    taskList.setSortOrder(i);
                    ordered.add(taskList);
                }
            }
        }
        overviewController.saveTaskLists(ordered);
    }

    public ResultCode renameList(TodoListsSlidingMenu list, String newName) {
        if (newName == null || newName.trim().isEmpty()) {
            return ResultCode.EMPTY_INPUT;
        }
        DsTaskList taskList = overviewController.getTaskList(((TodoListsSlidingMenuCouch) list).listsId);
        EnumReturnValue result = overviewController.updateTaskList(newName.trim(), taskList.getSortVariant(), taskList);
        switch (result) {
            case SUCCESS:
                return ResultCode.SUCCESS;
            case EXISTS_ALREADY:
                return ResultCode.EXISTS_ALREADY;
            case EMPTY_INPUT:
                return ResultCode.EMPTY_INPUT;
            default:
                return ResultCode.NO_ACTION;
        }
    }
}
