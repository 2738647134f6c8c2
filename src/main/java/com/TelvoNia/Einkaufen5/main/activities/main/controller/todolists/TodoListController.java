/*
 * Adds a to-do list for the 2016-18 screens on the current data layer (OverviewController: a
 * task list document of the channel, sorted by hand, done to-dos at the bottom, new ones at the
 * end), and builds the entry and extras of a list.
 */
package com.TelvoNia.Einkaufen5.main.activities.main.controller.todolists;

import android.content.Context;
import android.os.Bundle;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.controller.overview.OverviewController;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.main.activities.main.model.todo.TodoListsSlidingMenu;
import com.TelvoNia.Einkaufen5.main.activities.main.model.todo.TodoListsSlidingMenuCouch;
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList;
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue;
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTasksReceiverSortVariant2;

import java.util.List;

public class TodoListController {

    private final Context context;
    private final OverviewController overviewController;

    public TodoListController(Context context, String channel) {
        this.context = context;
        this.overviewController = new OverviewController(channel, context);
        this.overviewController.initCouchHelper();
    }

    public ResultCode addList(String name) {
        if (name == null || name.trim().isEmpty()) {
            return ResultCode.EMPTY_INPUT;
        }
        int sortVariant = EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER.getFlag()
                | EnumTasksReceiverSortVariant2.CROSSED_OFF_TO_BOTTOM.getFlag()
                | EnumTasksReceiverSortVariant2.APPEND_NEW_TASK.getFlag();
        EnumReturnValue result = overviewController.createTaskList(name.trim(), sortVariant);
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

    /**
     * The list of this name as the overview shows it (a new entry if it isn't stored).
     */
    public TodoListsSlidingMenu createItem(String name) {
        List<DsTaskList> taskLists = overviewController.loadTaskLists();
        for (DsTaskList taskList : taskLists) {
            if (taskList.getName().equalsIgnoreCase(name)) {
                return new TodoListsSlidingMenuCouch(taskList.getName(), taskList.getSortOrder(), taskList.getId());
            }
        }
        return new TodoListsSlidingMenuCouch(name, taskLists.size(), null);
    }

    /**
     * The extras that open a list: its name and document id.
     */
    public Bundle getIntent(TodoListsSlidingMenu entry) {
        Bundle bundle = new Bundle();
        bundle.putString(context.getString(R.string.general_bundle_list_name), entry.name);
        if (entry instanceof TodoListsSlidingMenuCouch) {
            bundle.putString(context.getString(R.string.general_bundle_list_cloud_id), ((TodoListsSlidingMenuCouch) entry).listsId);
        }
        return bundle;
    }
}
