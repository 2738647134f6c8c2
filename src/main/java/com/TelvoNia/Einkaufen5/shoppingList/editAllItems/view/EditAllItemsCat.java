/*
 * Edit-all-items screen for a shopping list grouped into categories. onCreate runs the superclass
 * setup in a fixed order, builds a handler that loads the list's items by category, and keeps a
 * deep copy of those categories as a snapshot. The live categories are shown in a RecyclerView
 * through AdapterEditAllItemsCat. When Done is pressed, refreshView compares each live item with
 * its snapshot at the same category and position and saves it through an import or a price-edit
 * path. The superclass then pushes the updates, and the screen finishes with RESULT_OK.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editAllItems.view;

import android.os.Bundle;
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
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.CouchDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.LocalDictionaryItem;
import com.TelvoNia.Einkaufen5.shoppingList.editAllItems.controller.AdapterEditAllItemsCat;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.itemHandler.ShoppingListHandler;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.itemHandler.ShoppingListHandlerFactory;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.views.CustomLayoutManager;
import com.TelvoNia.Einkaufen5.views.DividerDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garratro.app_wear.DsShoppingListCategoryItem;
import com.garratro.app_wear.DsShoppingListItem;
import com.garratro.app_wear.DsShoppingListItemCouch;
import com.garratro.app_wear.DsShoppingListItemLocal;

import java.util.ArrayList;
import java.util.List;

public class EditAllItemsCat extends AbstractEditAllItemsActivity {

    @BindView(R.id.done_discard_toolbar_create)
    Button viewDone;
    @BindView(R.id.done_discard_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.done_discard_toolbar_cancel)
    ImageView viewCancel;
    @BindView(R.id.done_discard_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.activity_edit_all_items_recyclerView)
    RecyclerView recyclerView;

    /**
     * Deep-copied snapshot of the handler's categories from before editing, indexed like the live
     * categories so getItem(i, j) pairs with the live item at the same place.
     */
    private ArrayList<DsShoppingListCategoryItem> categories;

    /**
     * Created lazily in setupViews and reused if setupViews runs again; it supplies the live
     * categories that the adapter edits.
     */
    private ShoppingListHandler shoppingListSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_edit_all_items);
        ButterKnife.bind(this);
        // setupViews uses listPresenter, documentId and channelPrefix, so the superclass setup
        // calls here must run before it.
        super.readIntentExtras();
        super.initListPresenter();
        super.initUnitsPresenter();
        super.initItemsPresenter();
        super.initCategoriesPresenter();

        setupViews();
        super.loadItemList();
        // setupListeners takes the snapshot, and it runs before setupAdapters so the copy holds
        // the data as it was before the adapter exposes it for editing.
        setupListeners();
        setupAdapters();
        onDataLoaded();
        setupToolbar();
    }

    @Override
    void setupViews() {
        if (shoppingListSource == null) {
            // The saved item sort order from preferences is passed to the factory together with
            // the list presenter and the document identifiers.
            String sortOder = AppPreferences.getInstance(this).getSortOrderItem();
            shoppingListSource = ShoppingListHandlerFactory.createHandler
                    (
                            listPresenter,
                            sortOder,
                            this,
                            documentId,
                            channelPrefix
                    );
        }
        // Items load on every call, even when the handler already existed, so getCategories has
        // data before editing starts.
        shoppingListSource.loadItems();
        super.startEditing();
    }

    /**
     * Deep copy the category List.
     */
    @Override
    void setupListeners() {
        // No listeners necessary in this case.

        // Make deep copies
        String json = new Gson().toJson(shoppingListSource.getCategories(), new TypeToken<List<DsShoppingListCategoryItem>>() {
        }.getType());
        // Round-tripping through Gson JSON builds new category and item objects, so edits made to
        // the live items do not reach this snapshot; only fields that Gson serialises are carried
        // over.
        categories = new Gson().fromJson(json, new TypeToken<List<DsShoppingListCategoryItem>>() {
        }.getType());
    }

    @Override
    void setupAdapters() {
        RecyclerView.LayoutManager layoutManager = new CustomLayoutManager(this);
        ((CustomLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(this, 0));
        AdapterEditAllItemsCat adapter = new AdapterEditAllItemsCat
                (
                        shoppingListSource,
                        unitsPresenter,
                        itemsPresenter,
                        this
                );
        recyclerView.setAdapter(adapter);
    }

    @Override
    void onDataLoaded() {
        // Done applies the changes before setting RESULT_OK and finishing, while the cancel button
        // in setupToolbar calls onBackPressed instead.
        viewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshView();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvTitle.setText(getString(R.string.edit_mode_title));
        viewDone.setText(getString(R.string.edit_mode_done));
        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Goes through all <code>Items</code> and checks what has been changed.
     * Than sends new data to model.
     */
    @Override
    void refreshView() {

        // Check if dataset has items inside it
        if (items2.size() < 1) {
            // An empty items2 means nothing is saved at all, even if the categories hold items.
            return;
        }

        // Check what data is present (local or online)
        if (items2.get(0) instanceof LocalDictionaryItem) {

            // The type of the first items2 entry picks the local or couch path for every item, so
            // all entries are expected to be of one kind.
            saveLocalChanges();
            super.updateChangedItems();

        } else if (items2.get(0) instanceof CouchDictionaryItem) {

            // Couch path; if the first entry is neither type, no save runs.
            saveCouchChanges();
            super.updateChangedEntries();

        }
    }

    private void saveLocalChanges() {
        // Walks the live categories and, by the same indices, the snapshot; if categories or items
        // were added, removed or reordered since the snapshot, getItem may return another item or
        // throw IndexOutOfBoundsException.
        int upperLimit = shoppingListSource.getCategories().size();

        for (int i = 0; i < upperLimit; i++) {
            int humanLimit = shoppingListSource.getCategories().get(i).list.size();

            for (int j = 0; j < humanLimit; j++) {
                DsShoppingListItemLocal item = getLocalItem(i, j);
                DsShoppingListItem jsItem = getItem(i, j);

                // hasChanges is checked first, and isPriceDifferent is consulted only when it is
                // false, so each item goes through at most one of the two saves and unchanged
                // items are skipped.
                if (hasChanges(item, jsItem)) {
                    importLocalItem(item);
                } else if (isPriceDifferent(item, jsItem)) {
                    saveLocalItemAndEdit(item);
                }
            }
        }
    }

    private void saveCouchChanges() {
        // Couch counterpart of saveLocalChanges, with the same index pairing and the same rule of
        // at most one save per item.
        int upperLimit = shoppingListSource.getCategories().size();

        for (int i = 0; i < upperLimit; i++) {
            int humanLimit = shoppingListSource.getCategories().get(i).list.size();

            for (int j = 0; j < humanLimit; j++) {
                DsShoppingListItemCouch item = getCouchItem(i, j);
                DsShoppingListItem jsItem = getItem(i, j);

                if (hasChanges(item, jsItem)) {
                    importCouchItem(item);
                } else if (isPriceDifferent(item, jsItem)) {
                    saveCouchItemAndEdit(item);
                }
            }
        }
    }

    private DsShoppingListItemLocal getLocalItem(int i, int j) {
        // The cast assumes a local item, so a couch item here throws ClassCastException; it is
        // reached only on the local path.
        return (DsShoppingListItemLocal) shoppingListSource.getCategories().get(i).list.get(j);
    }

    private DsShoppingListItem getItem(int i, int j) {
        // Returns the snapshot copy, which holds the values from before editing.
        return categories.get(i).list.get(j);
    }

    private DsShoppingListItemCouch getCouchItem(int i, int j) {
        return (DsShoppingListItemCouch) shoppingListSource.getCategories().get(i).list.get(j);
    }
}
