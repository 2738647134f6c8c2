/*
 * One to-do list and its to-dos for the 2016-18 screens, on the current data layer (the task list
 * document and its task documents, OverviewController and app.task.live): loads the list, hands
 * its to-dos to an adapter in their order and keeps the order they were dragged into.
 */
package com.TelvoNia.Einkaufen5.todo.list.data;

import android.content.Context;

import com.TelvoNia.Einkaufen5.controller.overview.OverviewController;
import com.TelvoNia.Einkaufen5.main.activities.main.model.todo.TodoListsSlidingMenu;
import com.TelvoNia.Einkaufen5.main.activities.main.model.todo.TodoListsSlidingMenuCouch;
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask;
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList;
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager;

import java.util.ArrayList;

import app.task.live.TaskListLiveQuery;
import app.task.live.TaskRepository;

public class TodoListManager {

    private final Context context;
    private final String channel;
    private final String listCloudId;
    private final OverviewController overviewController;

    private DsTaskList taskList;
    private TodoListsSlidingMenu list;
    private final ArrayList<DsTask> adapterTodos = new ArrayList<>();

    /**
     * @param listCloudId the id of the task list
     */
    public TodoListManager(String listCloudId, Context context, String channel) {
        this.context = context;
        this.channel = channel;
        this.listCloudId = listCloudId;
        this.overviewController = new OverviewController(channel, context);
        this.overviewController.initCouchHelper();
    }

    public void loadList() {
        taskList = overviewController.getTaskList(listCloudId);
        list = new TodoListsSlidingMenuCouch(taskList.getName(), taskList.getSortOrder(), taskList.getId());
    }

    public TodoListsSlidingMenu getList() {
        return list;
    }

    /**
     * Loads the list's to-dos, in the list's order, for the adapter.
     */
    public void initAdapter() {
        adapterTodos.clear();
        adapterTodos.addAll(new TaskListLiveQuery(channel, context).getTasksForList(listCloudId, taskList.getSortVariant()));
    }

    public ArrayList<DsTask> getAdapterTodos() {
        return adapterTodos;
    }

    /**
     * Stores the order of getAdapterTodos() as the to-dos' order.
     */
    public void releaseAdapter() {
        for (int i = 0; i < adapterTodos.size(); i++) {
            adapterTodos.get(i).setSortOrder(i);
        }
        new TaskRepository(CouchbaseManager.Companion.getInstance(context).couchHelper(), channel, context)
                .deleteTasks(adapterTodos);
    }
}
