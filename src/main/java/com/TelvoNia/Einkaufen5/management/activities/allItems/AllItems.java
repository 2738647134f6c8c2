/*
 * The all-items screen of the management hub: every item of the dictionary, grouped by category
 * (an expandable list) when the lists use categories, else A-Z. Checking rows opens a selection
 * mode (AllItemsActionCallback) to edit the one checked item, put the checked ones into a category,
 * on a shopping list, or delete them (with undo).
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.ItemResultListener;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.toolbar.Reloadable;
import com.TelvoNia.Einkaufen5.contracts.view.CategoryView;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.manager.CategoryManagerBase;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.manager.CategoryManagerFactory;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.model.CategoryRecord;
import com.TelvoNia.Einkaufen5.management.activities.allItems.adapters.AllItemsActionCallback;
import com.TelvoNia.Einkaufen5.management.activities.allItems.adapters.CheckableItemsAdapter;
import com.TelvoNia.Einkaufen5.management.activities.allItems.adapters.ExpandableItemsAdapter;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.CouchDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.DictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.LocalDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenter;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenterFactory;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.itemActions.factory.ShoppingListFactory;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSource;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSourceFactory;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;
import com.garratro.app_wear.DsShoppingListCategoryItem;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AllItems extends BaseActivity implements CategoryView, QuantityListener, Reloadable, ItemResultListener {

    private Toolbar toolbar;
    private ExpandableListView expandableList;
    private RecyclerView recyclerView;
    private CoordinatorLayout snackbarContainer;
    private Snackbar snackbar;

    private ItemListPresenter presenter;
    private CategoryManagerBase categoryManager;
    private final ArrayList<DictionaryItem> items = new ArrayList<>();
    private final ArrayList<DsShoppingListCategoryItem> groups = new ArrayList<>();
    private ArrayList<DictionaryItem> deleted = new ArrayList<>();
    private ArrayList<DsList> lists;
    private boolean grouped;

    private CheckableItemsAdapter flatAdapter;
    private ExpandableItemsAdapter groupAdapter;
    private AllItemsActionCallback actionCallback;
    private ActionMode actionMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyPrimaryTheme(this);
        // The category rows' layout, which the current themes don't name.
        getTheme().applyStyle(R.style.OldManagementLayouts, true);
        setContentView(R.layout.activity_all_items);
        toolbar = (Toolbar) findViewById(R.id.all_items_toolbar);
        expandableList = (ExpandableListView) findViewById(R.id.all_items_expandable_list);
        recyclerView = (RecyclerView) findViewById(R.id.all_items_recycler_view);
        snackbarContainer = (CoordinatorLayout) findViewById(R.id.all_items_snackbar_container);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.mgmt_all_items));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String userId = SingletonApp.getInstance().getUserId();
        presenter = ItemListPresenterFactory.createPresenter(this, userId, userId);
        categoryManager = CategoryManagerFactory.create(this, userId);
        grouped = AppPreferences.getInstance(this).isCategoryEnabled();
        loadItems();

        if (grouped) {
            recyclerView.setVisibility(View.GONE);
            groupAdapter = new ExpandableItemsAdapter(this, groups);
            expandableList.setAdapter(groupAdapter);
        } else {
            expandableList.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            flatAdapter = new CheckableItemsAdapter(items, this);
            flatAdapter.loadSettings();
            recyclerView.setAdapter(flatAdapter);
        }
        setRequestedOrientation(AppPreferences.getInstance(this).getRotationMode());
    }

    /**
     * The dictionary's items A-Z, and by category (the groups keep their open state).
     */
    private void loadItems() {
        items.clear();
        items.addAll(presenter.getItems());
        categoryManager.loadCategoryList();
        Map<String, Integer> open = new LinkedHashMap<>();
        for (DsShoppingListCategoryItem group : groups) open.put(group.categoryName, group.open);
        Map<String, ArrayList<DsShoppingListItem>> byCategory = new LinkedHashMap<>();
        for (CategoryRecord category : categoryManager.loadCategoryRecords()) {
            byCategory.put(category.name, new ArrayList<DsShoppingListItem>());
        }
        String none = categoryManager.loadCategoryRecords().get(categoryManager.getNoCategoryIndex()).name;
        for (DictionaryItem item : items) {
            String category = categoryOf(item);
            ArrayList<DsShoppingListItem> rows = byCategory.get(category != null ? category : none);
            if (rows == null) rows = byCategory.get(none);
            rows.add(new DsShoppingListItem(item.name, 0f, null, 0f, 0, 0, null, rows.size()));
        }
        groups.clear();
        for (Map.Entry<String, ArrayList<DsShoppingListItem>> e : byCategory.entrySet()) {
            if (e.getValue().isEmpty()) continue;
            Integer wasOpen = open.get(e.getKey());
            groups.add(new DsShoppingListCategoryItem(e.getKey(), wasOpen == null ? 1 : wasOpen, e.getValue()));
        }
    }

    private String categoryOf(DictionaryItem item) {
        for (CategoryRecord category : categoryManager.loadCategoryRecords()) {
            if (item instanceof LocalDictionaryItem && category.id != -1
                    && category.id == ((LocalDictionaryItem) item).fkCategory) return category.name;
            if (item instanceof CouchDictionaryItem && category.couchId != null
                    && category.couchId.equals(((CouchDictionaryItem) item).categoryId)) return category.name;
        }
        return null;
    }

    /**
     * The checked items of whichever list shows.
     */
    private ArrayList<DictionaryItem> checkedItems() {
        ArrayList<DictionaryItem> checked = new ArrayList<>();
        if (grouped) {
            for (DsShoppingListCategoryItem group : groups) {
                for (DsShoppingListItem row : group.list) {
                    if (row.checkBoxIsOn != 1) continue;
                    for (DictionaryItem item : items) {
                        if (item.name.equals(row.name)) checked.add(item);
                    }
                }
            }
        } else {
            for (DictionaryItem item : items) {
                if (item.checkBoxOn == 1) checked.add(item);
            }
        }
        return checked;
    }

    private void refreshLists() {
        if (groupAdapter != null) groupAdapter.notifyDataSetChanged();
        if (flatAdapter != null) flatAdapter.notifyDataSetChanged();
    }

    /**
     * A row was checked or unchecked: before and after, how many rows are checked.
     */
    public void onSelectionChanged(int before, int after) {
        if (after == 0) {
            if (actionCallback != null) actionCallback.closeActionMode();
            return;
        }
        if (before == 0 || actionMode == null) {
            actionCallback = new AllItemsActionCallback(this);
            actionMode = toolbar.startActionMode(actionCallback);
        }
        if (actionMode != null) actionMode.setTitle(String.valueOf(after));
        actionCallback.setEditVisible(after == 1);
    }

    public void assignCheckedItems(CategoryRecord category) {
        presenter.assignCategory(checkedItems(), category);
        reload();
    }

    @Override
    public ArrayList<CategoryRecord> getCategories() {
        return categoryManager.loadCategoryRecords();
    }

    @Override
    public List<?> getShoppingLists() {
        lists = ListSourceFactory.createNew(this, null, SingletonApp.getInstance().getUserId()).loadLists();
        return lists;
    }

    @Override
    public void prepareEdit() {
        hideKeyboard();
        dismissSnackbar();
    }

    /**
     * Opens the item editor for the (first) checked item.
     */
    @Override
    public void editCheckedItem() {
        ArrayList<DictionaryItem> checked = checkedItems();
        if (checked.isEmpty()) return;
        DictionaryItem item = checked.get(0);
        Intent intent = new Intent(this, EditExistingItem.class);
        intent.putExtra(getString(R.string.general_bundle_item_name), item.name);
        if (item instanceof LocalDictionaryItem) {
            intent.putExtra(getString(R.string.general_bundle_item_id), ((LocalDictionaryItem) item).localId);
        } else if (item instanceof CouchDictionaryItem) {
            intent.putExtra(getString(R.string.general_bundle_item_cloud_id), ((CouchDictionaryItem) item).couchId);
        }
        startActivity(intent);
    }

    @Override
    public void deleteCheckedItems() {
        deleted = checkedItems();
        presenter.deleteItems(deleted);
    }

    /**
     * Shows how many items were deleted, with their undo.
     */
    @Override
    public void onItemsDeleted() {
        final ArrayList<DictionaryItem> undo = deleted;
        snackbar = Snackbar.make(snackbarContainer, String.valueOf(undo.size()), Snackbar.LENGTH_LONG)
                .setAction(R.string.undo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.restoreItems(undo);
                        reload();
                    }
                });
        snackbar.show();
    }

    @Override
    public void uncheckAllItems() {
        for (DictionaryItem item : items) item.checkBoxOn = 0;
        for (DsShoppingListCategoryItem group : groups) {
            for (DsShoppingListItem row : group.list) row.checkBoxIsOn = 0;
        }
        refreshLists();
    }

    @Override
    public void onActionModeFinished() {
        actionMode = null;
    }

    /**
     * Picks a shopping list and puts the checked items on it.
     */
    @Override
    public void showAddToListsDialog() {
        if (lists == null) getShoppingLists();
        final ArrayList<DictionaryItem> checked = checkedItems();
        CharSequence[] names = new CharSequence[lists.size()];
        for (int i = 0; i < names.length; i++) names[i] = lists.get(i).name;
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_add_recipe_to_list_title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DsList list = lists.get(which);
                        String docId = list instanceof DsListCouch ? ((DsListCouch) list).couchId : null;
                        String userId = SingletonApp.getInstance().getUserId();
                        ListSource source = ListSourceFactory.createForList(list.name, AllItems.this, docId, userId);
                        source.loadDetails();
                        ShoppingListFactory.ListItemAdder adder =
                                ShoppingListFactory.createFromActivityById(source, AllItems.this, docId, userId);
                        for (DictionaryItem item : checked) adder.addItem(item.name);
                        if (actionCallback != null) actionCallback.closeActionMode();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void dismissSnackbar() {
        if (snackbar != null) snackbar.dismiss();
    }

    @Override
    public void reload() {
        loadItems();
        refreshLists();
    }

    @Override
    public void onViewAction(View view, ResultCode result) {
        if (result == ResultCode.MOVE_ITEM_BUT_NO_LIST) {
            SnackbarHelper.showShortSnackbar(getString(R.string.info_no_lists_available), snackbarContainer);
        }
    }

    @Override
    public void onIncrement(int position) {
        refreshLists();
    }

    @Override
    public void onDecrement(int position) {
        refreshLists();
    }

    @Override
    public void onRemove(int position) {
        refreshLists();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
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
