/*
 * Edit-all-items screen for a flat shopping list without categories. It runs the same superclass
 * setup order as the categorised screen, clones each of editPresenter's shopping-list items into
 * items3 as a snapshot from before editing, and shows the live items through
 * AdapterEditAllItemsStandard. On Done, refreshView pairs each live item with its clone by
 * position and sends it through an import or a price-edit save. The superclass then pushes the
 * updates, and the screen finishes with RESULT_OK.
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
import com.TelvoNia.Einkaufen5.shoppingList.editAllItems.controller.AdapterEditAllItemsStandard;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.views.CustomLayoutManager;
import com.TelvoNia.Einkaufen5.views.DividerDecoration;
import com.garratro.app_wear.DsShoppingListItem;
import com.garratro.app_wear.DsShoppingListItemCouch;
import com.garratro.app_wear.DsShoppingListItemLocal;

import java.util.ArrayList;

public class EditAllItemsStandard extends AbstractEditAllItemsActivity {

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
     * Snapshot in the same order as editPresenter's list, so index i pairs a clone with its live
     * item.
     */
    private ArrayList<DsShoppingListItem> items3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_edit_all_items);
        ButterKnife.bind(this);
        super.readIntentExtras();
        super.initListPresenter();
        super.initUnitsPresenter();
        super.initItemsPresenter();
        super.initCategoriesPresenter();

        // setupViews only starts editing here; items load in loadItemList, then setupListeners
        // clones them before setupAdapters hands the live list to the adapter.
        setupViews();
        super.loadItemList();
        setupListeners();
        setupAdapters();
        onDataLoaded();
        setupToolbar();
    }

    @Override
    void setupViews() {
        super.startEditing();
    }

    /**
     * Deep copy the item List.
     */
    @Override
    void setupListeners() {
        // Make deep copies
        int size = editPresenter.getShoppingListItems().size();
        // Presized to the item count; each entry comes from clone() rather than sharing the live
        // reference that the adapter edits.
        items3 = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            DsShoppingListItem before = editPresenter.getShoppingListItems().get(i);
            items3.add(before.clone());
        }
    }

    @Override
    void setupAdapters() {
        RecyclerView.LayoutManager layoutManager = new CustomLayoutManager(this);
        ((CustomLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(this, 0));
        AdapterEditAllItemsStandard adapter = new AdapterEditAllItemsStandard
                (
                        editPresenter,
                        unitsPresenter,
                        itemsPresenter,
                        this
                );
        recyclerView.setAdapter(adapter);
    }

    @Override
    void onDataLoaded() {
        viewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changes are applied before the result is set and the screen finishes; the cancel
                // button calls onBackPressed instead.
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
        if (items3.size() < 1) {
            // An empty snapshot means there were no items, so nothing is saved.
            return;
        }

        // Check what data is present (local or online)
        if (items3.get(0) instanceof DsShoppingListItemLocal) {

            // The first snapshot item's type selects the local path for all items.
            saveLocalChanges();
            super.updateChangedItems();

        } else if (items2.get(0) instanceof CouchDictionaryItem) {

            saveCouchChanges();
            super.updateChangedEntries();

        }
    }

    private void saveLocalChanges() {
        // Pairs each live item with the clone at the same index, so the list must not change size
        // or order during editing; on this path every live item must be a DsShoppingListItemLocal,
        // or getItemAt throws ClassCastException.
        int upperLimit = editPresenter.getShoppingListItems().size();

        for (int i = 0; i < upperLimit; i++) {
            DsShoppingListItemLocal item = getItemAt(i);
            DsShoppingListItem jsItem = getEntryAt(i);

            // hasChanges takes precedence over isPriceDifferent, so each item gets at most one of
            // the two saves.
            if (hasChanges(item, jsItem)) {
                importLocalItem(item);
            } else if (isPriceDifferent(item, jsItem)) {
                saveLocalItemAndEdit(item);
            }

        }
    }

    private void saveCouchChanges() {
        // Couch counterpart with the same index pairing; here every live item must be a
        // DsShoppingListItemCouch.
        int upperLimit = editPresenter.getShoppingListItems().size();

        for (int i = 0; i < upperLimit; i++) {
            DsShoppingListItemCouch item = getCouchItem(i);
            DsShoppingListItem jsItem = getEntryAt(i);

            // Check if anything else has been changed
            if (hasChanges(item, jsItem)) {
                importCouchItem(item);
            } else if (isPriceDifferent(item, jsItem)) {
                // Price
                saveCouchItemAndEdit(item);
            }
        }
    }

    private DsShoppingListItemLocal getItemAt(int i) {
        return (DsShoppingListItemLocal) editPresenter.getShoppingListItems().get(i);
    }

    private DsShoppingListItem getEntryAt(int i) {
        // Always the snapshot clone, never the live item.
        return items3.get(i);
    }

    private DsShoppingListItemCouch getCouchItem(int i) {
        return (DsShoppingListItemCouch) editPresenter.getShoppingListItems().get(i);
    }
}
