/*
 * The overview's to-do page: the user's to-do lists through the overview's to-do adapter.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.TelvoNia.Einkaufen5.contracts.toolbar.PageTitles;
import com.TelvoNia.Einkaufen5.main.activities.editListNew.EditTodoList;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.list2.ListControllerFactory;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.todolists.TodoListControllerFactory;
import com.TelvoNia.Einkaufen5.main.activities.main.model.todo.TodoListsSlidingMenu;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter.TodoListAdapter;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;

import java.util.ArrayList;

public class TodoFragment extends OverviewTabFragment implements PageTitles {

    private final ArrayList<TodoListsSlidingMenu> todoLists = new ArrayList<>();

    public void loadTodoLists() {
        if (getActivity() == null) {
            return;
        }
        com.TelvoNia.Einkaufen5.main.activities.main.controller.list2.ListController listController =
                ListControllerFactory.create(getActivity(), SingletonApp.getInstance().getUserId());
        listController.initLists();
        todoLists.clear();
        todoLists.addAll(listController.getListEntries());
    }

    @Override
    protected void loadItems() {
        loadTodoLists();
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new TodoListAdapter(todoLists, getActivity(), getOverviewFragment(), this);
    }

    @Override
    protected void uncheckAll() {
        for (TodoListsSlidingMenu list : todoLists) {
            list.checkBoxIsOn = 0;
        }
    }

    @Override
    protected int countChecked() {
        int count = 0;
        for (TodoListsSlidingMenu list : todoLists) {
            count += list.checkBoxIsOn;
        }
        return count;
    }

    @Override
    protected Intent createEditIntent(Object item) {
        return new Intent(getActivity(), EditTodoList.class).putExtras(
                TodoListControllerFactory.create(getActivity(), SingletonApp.getInstance().getUserId())
                        .getIntent((TodoListsSlidingMenu) item));
    }

    @Override
    protected int getEditRequestCode() {
        return 20;
    }

    /**
     * The done to-dos of all, e.g. "3/5".
     */
    @Override
    public String getProgressText(int position) {
        return getProgress(position);
    }

    @Override
    public String getPreviewText(int position) {
        return getPreview(position);
    }

    @Override
    public String getProgress(int position) {
        return todoLists.get(position).noDoneItems + "/" + todoLists.get(position).noAllItems;
    }

    @Override
    public String getPreview(int position) {
        return "";
    }
}
