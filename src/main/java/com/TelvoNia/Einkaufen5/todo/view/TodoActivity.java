/*
 * Shows one to-do list of the overview: its name as title and its to-dos in the list's order.
 */
package com.TelvoNia.Einkaufen5.todo.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.todo.list.data.TodoListManager;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

import java.util.ArrayList;

public class TodoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTertiaryTheme(this);

        String listCloudId = getIntent().getStringExtra(getString(R.string.general_bundle_list_cloud_id));
        TodoListManager manager = new TodoListManager(listCloudId, this, SingletonApp.getInstance().getUserId());
        manager.loadList();
        manager.initAdapter();
        setTitle(manager.getList().name);

        ArrayList<String> names = new ArrayList<>();
        for (DsTask task : manager.getAdapterTodos()) {
            names.add(task.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(listView);
    }
}
