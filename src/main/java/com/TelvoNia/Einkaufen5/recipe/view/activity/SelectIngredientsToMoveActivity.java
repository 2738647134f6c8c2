/*
 * Lets the user pick which recipe ingredients to move to a shopping list. onCreate reads a JSON
 * item list and the target list's pk and id from the Intent, then shows the items in a
 * RecyclerView. The adapter and the select-all toggle work on the same items list and its
 * checkBoxIsOn flags. Create works out the list id and passes the checked items to a SyncTask. It
 * then either opens MergeItems with the reported updates and removals or sends a local refresh
 * broadcast, and closes the screen in both cases.
 */
package com.TelvoNia.Einkaufen5.recipe.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.CategoriesListener;
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.enumValues.SystemTable;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.management.activities.allItems.controller.sync.SyncTask;
import com.TelvoNia.Einkaufen5.management.activities.allItems.controller.sync.SyncTaskFactory;
import com.TelvoNia.Einkaufen5.recipe.controller.adapter.AdapterSelectIngredientsToMove;
import com.TelvoNia.Einkaufen5.shoppingList.mergeItems.MergeItems;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.views.DividerDecoration2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;
import java.util.List;

public class SelectIngredientsToMoveActivity extends BaseActivity implements CategoriesListener {

    @BindView(R.id.done_discard_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.done_discard_toolbar_cancel)
    ImageView viewCancel;
    @BindView(R.id.done_discard_toolbar_create)
    Button viewCreate;
    @BindView(R.id.done_discard_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.select_ingredients_to_move_btn_select_all)
    Button bSelectAll;
    @BindView(R.id.select_ingredients_to_move_recyclerView)
    RecyclerView recyclerView;

    /**
     * This list is shared with the adapter, so changing flags in place and notifying positions
     * updates the rows without rebuilding the adapter.
     */
    private ArrayList<DsShoppingListItem> items = new ArrayList<>();
    private AdapterSelectIngredientsToMove adapter;
    /**
     * Follows the button's state, not the real checks. It starts false, so the first tap checks
     * every item.
     */
    private boolean allSelected = false;
    /**
     * listPk is used to look up the list name when there is no session; listId is used directly
     * when there is one.
     */
    private long listPk;
    private String listId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applySecondaryTheme(this);
        setContentView(R.layout.activity_select_ingredients_to_move);
        ButterKnife.bind(this);
        loadIngredients();
        setupToolbar();
        setupRecyclerView();
        setupListeners();
    }


    private void loadIngredients() {
        Bundle bundle = getIntent().getExtras();
        String jsonIngredients = bundle.getString("ingredients");

        // The TypeToken keeps the generic element type, so the entries are decoded as
        // DsShoppingListItem. The cast relies on Gson producing an ArrayList for a List target.
        items = (ArrayList<DsShoppingListItem>) new Gson().fromJson(jsonIngredients, new TypeToken<List<DsShoppingListItem>>() {
        }.getType());

        // Get listPk and listId
        listPk = bundle.getLong("pkLists");
        listId = bundle.getString("listsId");
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // If enabled add an divider
        if (AppPreferences.getInstance(SelectIngredientsToMoveActivity.this).isDividerVisible())
            recyclerView.addItemDecoration(new DividerDecoration2(SelectIngredientsToMoveActivity.this));

        adapter = new AdapterSelectIngredientsToMove(items, this);
        adapter.loadPreferences();
        recyclerView.setAdapter(adapter);
    }

    private void toggleSelectAll() {
        allSelected = !allSelected;
        // checkBoxIsOn is an int flag, where 1 means checked and 0 means unchecked.
        int checkboxState = allSelected ? 1 : 0;

        for (int i = 0, size = items.size(); i < size; i++) {
            // Only rows whose flag actually changes are notified. For example, with five items of
            // which two are checked, select all notifies three rows.
            if (items.get(i).checkBoxIsOn != checkboxState) {
                items.get(i).checkBoxIsOn = checkboxState;
                adapter.notifyItemChanged(i);
            }
        }

        if (allSelected) {
            bSelectAll.setText(getString(R.string.recipe_move_to_sl_select_none));
        }
        else {
            bSelectAll.setText(getString(R.string.recipe_move_to_sl_select_all));
        }
    }

    private void setupListeners() {
        bSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });

        // Cancel
        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Create
        viewCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get List id
                String actualListsId;
                // With a session, the id passed in is used. Without one, the list name read from
                // the local database by listPk serves as the id, and the database is closed
                // straight after.
                if (AppPreferences.getInstance(SelectIngredientsToMoveActivity.this).hasSession()) {
                    actualListsId = listId;
                }
                else {
                    ShoppingDatabase shoppingDatabase = DatabaseUtils.getDatabase(SelectIngredientsToMoveActivity.this, null);
                    actualListsId = shoppingDatabase.getShoppingListName(listPk);
                    shoppingDatabase.close();
                }

                // Get checked items
                ArrayList<DsShoppingListItem> itemsToMove = getCheckedItems();

                // Init sync
                SyncTask syncTask = SyncTaskFactory.createSyncTask(actualListsId, SelectIngredientsToMoveActivity.this, SingletonApp.getInstance().getUserId(), itemsToMove);
                // runItemSync's result decides which path follows: a merge screen when it returns
                // true, otherwise only a refresh.
                boolean syncNeedsRun = syncTask.runItemSync();

                if (syncNeedsRun) {
                    ArrayList<DsShoppingListItem> updates = syncTask.getItemUpdates();
                    ArrayList<DsShoppingListItem> removes = syncTask.getItemRemoves();
                    openMergeItems(updates, removes, actualListsId);
                }
                else {
                    sendRefreshBroadcast();
                }
                // finish runs after startActivity or the broadcast, so MergeItems opens and this
                // screen leaves the back stack.
                finish();
            }
        });
    }

    private ArrayList<DsShoppingListItem> getCheckedItems() {
        ArrayList<DsShoppingListItem> itemsToMove = new ArrayList<>();
        // Init
        itemsToMove.addAll(items);

        // Remove unchecked entries
        for (int i = 0; i < itemsToMove.size(); i++) {
            if (itemsToMove.get(i).checkBoxIsOn == 0) {
                // remove(i) shifts later entries down by one, so i-- checks the same index again.
                // For example, with flags [0, 1], index 0 is removed, i goes back to 0, and the
                // former second item is kept.
                itemsToMove.remove(i);
                i--;
            }
        }
        return itemsToMove;
    }

    public void openMergeItems(ArrayList<DsShoppingListItem> updates, ArrayList<DsShoppingListItem> removes, String listId) {
        Bundle bundle = new Bundle();
        Intent mergeItemsActivity = new Intent(this, MergeItems.class);

        Gson gson = new Gson();
        // Both lists are passed as JSON strings, under general_bundle_array_list_1 and
        // general_bundle_array_list_2. The list id goes under the same general_bundle_list_name
        // key that RecipeActivity reads its title from.
        bundle.putSerializable(getString(R.string.general_bundle_array_list_1), gson.toJson(updates, new TypeToken<List<DsShoppingListItem>>() {
        }.getType()));
        bundle.putSerializable(getString(R.string.general_bundle_array_list_2), gson.toJson(removes, new TypeToken<List<DsShoppingListItem>>() {
        }.getType()));

        bundle.putString(getString(R.string.general_bundle_list_name), listId);

        mergeItemsActivity.putExtras(bundle);
        startActivity(mergeItemsActivity);
    }

    private void sendRefreshBroadcast() {
        // Only receivers registered through LocalBroadcastManager for this exact action string, in
        // this process, get the refresh.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("refresh overview shopping lists"));
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvTitle.setText(getString(R.string.recipe_move_to_sl_title));
        // getDimension returns pixels, while setTextSize(float) expects sp. Dividing by density
        // converts back; for example, 28 px at density 2 gives 14.
        tvTitle.setTextSize((getResources().getDimension(R.dimen.toolbar_text_size_small)) / getResources().getDisplayMetrics().density);
        viewCreate.setText(getString(R.string.add_items_btn_text));
    }

    @Override
    public void onCategoriesLoaded(ArrayList<SystemTable> categories) {

    }
}
