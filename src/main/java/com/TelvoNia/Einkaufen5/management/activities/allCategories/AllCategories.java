/*
 * The categories screen of the management hub: the categories by name, a field to add one, and
 * a long tap on a category to rename or delete it.
 */
package com.TelvoNia.Einkaufen5.management.activities.allCategories;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.manager.CategoryManagerBase;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.manager.CategoryManagerFactory;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.model.CategoryRecord;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;

import java.util.ArrayList;

public class AllCategories extends BaseActivity {

    private CategoryManagerBase manager;
    private final ArrayList<CategoryRecord> shown = new ArrayList<>();
    private ArrayAdapter<CategoryRecord> adapter;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_all_categories);

        Toolbar toolbar = (Toolbar) findViewById(R.id.all_categories_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.mgmt_all_categories));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        manager = CategoryManagerFactory.create(this, SingletonApp.getInstance().getUserId());
        input = (EditText) findViewById(R.id.all_categories_edt);
        ListView list = (ListView) findViewById(R.id.all_categories_list);
        adapter = new ArrayAdapter<>(this, R.layout.row_simple_list_item, shown);
        list.setAdapter(adapter);
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showActions(shown.get(position));
                return true;
            }
        });
        ((ImageButton) findViewById(R.id.all_categories_btn_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultCode result = manager.addCategory(input.getText().toString().trim());
                if (showError(result)) return;
                input.setText("");
                load();
            }
        });
        load();
        setRequestedOrientation(AppPreferences.getInstance(this).getRotationMode());
    }

    /**
     * The stored categories (the "no category" entry can't be changed, so it isn't listed).
     */
    private void load() {
        manager.loadCategoryList();
        shown.clear();
        ArrayList<CategoryRecord> all = manager.loadCategoryRecords();
        for (int i = 0; i < all.size(); i++) {
            if (i != manager.getNoCategoryIndex()) shown.add(all.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    private boolean showError(ResultCode result) {
        if (result == ResultCode.EMPTY_INPUT) {
            SnackbarHelper.showErrorSnackbar(input, getString(R.string.info_empty_input));
            return true;
        }
        if (result == ResultCode.EXISTS_ALREADY) {
            SnackbarHelper.showErrorSnackbar(input, getString(R.string.info_name_exists_already));
            return true;
        }
        return false;
    }

    private void showActions(final CategoryRecord category) {
        final EditText name = new EditText(this);
        name.setText(category.name);
        new AlertDialog.Builder(this)
                .setTitle(category.name)
                .setView(name)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newName = name.getText().toString().trim();
                        if (newName.equals(category.name)) return;
                        if (newName.isEmpty()) {
                            showError(ResultCode.EMPTY_INPUT);
                        } else if (manager.indexOfCategory(newName) != manager.getNoCategoryIndex()) {
                            showError(ResultCode.EXISTS_ALREADY);
                        } else {
                            manager.renameCategory(category, newName);
                            load();
                        }
                    }
                })
                .setNeutralButton(R.string.toolbar_contextual_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        manager.deleteCategory(category);
                        load();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
