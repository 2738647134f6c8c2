/*
 * Base of the two bulk item editors (a list with categories, a list without). It reads the list
 * to edit from the intent ("list_name", "docId", "channelNameDocPrefix"), sets up the list, its
 * units, the item dictionary and the categories, and loads the list's items and the dictionary.
 * The subclass compares each row with its copy from before editing and hands the changed ones
 * here: a row whose quantity or unit changed is written as it is now (importLocalItem,
 * importCouchItem); a row whose price alone changed gets its price written and entered in the
 * item's price history at the list's shop (saveLocalItemAndEdit, saveCouchItemAndEdit). Last,
 * updateChangedItems and updateChangedEntries store the dictionary items whose unit a row's
 * spinner changed. Local lists are rows of the local database, synced lists documents of their
 * channel.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editAllItems.view;

import android.text.TextUtils;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.manager.CategoryManagerBase;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.manager.CategoryManagerFactory;
import com.TelvoNia.Einkaufen5.management.activities.allItems.controller.presenter.AllItemsPresenter;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.CouchDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.DictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.LocalDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.Shop;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.UnitListAdapter;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.UnitsPresenterFactory;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.model.lists.standard.StandardShoppingList;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSource;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSourceFactory;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsListLocal;
import com.garratro.app_wear.DsShoppingListItem;
import com.garratro.app_wear.DsShoppingListItemCouch;
import com.garratro.app_wear.DsShoppingListItemLocal;

import java.util.ArrayList;

public abstract class AbstractEditAllItemsActivity extends BaseActivity {

    String listName;
    String documentId;
    /**
     * The channel of the list's owner; the units, items, categories and prices are those of it.
     */
    String channelPrefix;
    ListSource listPresenter;
    UnitListAdapter unitsPresenter;
    AllItemsPresenter itemsPresenter;
    CategoryManagerBase categoriesPresenter;
    /**
     * The list's items; the rows edit them in place.
     */
    StandardShoppingList editPresenter;
    /**
     * The item dictionary; the rows' unit spinners change the units of these items in place.
     */
    ArrayList<DictionaryItem> items2 = new ArrayList<>();
    private ShoppingDatabase database;

    abstract void setupViews();

    abstract void setupListeners();

    abstract void setupAdapters();

    abstract void onDataLoaded();

    /**
     * Saves what was changed (Done).
     */
    abstract void refreshView();

    void readIntentExtras() {
        listName = getIntent().getStringExtra("list_name");
        documentId = getIntent().getStringExtra("docId");
        channelPrefix = getIntent().getStringExtra("channelNameDocPrefix");
    }

    void initListPresenter() {
        listPresenter = ListSourceFactory.createForList(listName, this, documentId, channelPrefix);
        listPresenter.loadDetails();
    }

    void initUnitsPresenter() {
        unitsPresenter = UnitsPresenterFactory.create(this, channelPrefix);
        unitsPresenter.loadUnits();
    }

    void initItemsPresenter() {
        itemsPresenter = new AllItemsPresenter(this,
                AppPreferences.getInstance(this).hasSession() ? channelPrefix : null);
    }

    void initCategoriesPresenter() {
        categoriesPresenter = CategoryManagerFactory.create(this, channelPrefix);
        categoriesPresenter.loadCategoryList();
    }

    void startEditing() {
        editPresenter = new StandardShoppingList(this, listPresenter);
    }

    void loadItemList() {
        editPresenter.loadItems();
        items2 = itemsPresenter.getItems();
    }

    /**
     * Whether the row's quantity or unit differs from its copy from before editing.
     */
    boolean hasChanges(DsShoppingListItem item, DsShoppingListItem before) {
        return Float.compare(item.qty, before.qty) != 0 || !TextUtils.equals(item.unit, before.unit);
    }

    boolean isPriceDifferent(DsShoppingListItem item, DsShoppingListItem before) {
        return Float.compare(item.price, before.price) != 0;
    }

    /**
     * Writes the local row's quantity and unit. Its price is the latest recorded for the item at
     * the list's shop, so a price other than that one is recorded too.
     */
    void importLocalItem(DsShoppingListItemLocal item) {
        database = DatabaseUtils.getDatabase(this, database);
        database.updateListRow(item.id, item.qty, item.unit);
        String recorded = database.getListItemCloudId(database.getItemId(item.name), getLocalShopId());
        database.close();
        if (recorded == null ? item.price != 0 : Float.parseFloat(recorded) != item.price) {
            saveLocalItemAndEdit(item);
        }
    }

    /**
     * Records the local row's price for the item at the list's shop. A zero price counts as no
     * price and records nothing.
     */
    void saveLocalItemAndEdit(DsShoppingListItemLocal item) {
        if (item.price == 0) {
            return;
        }
        database = DatabaseUtils.getDatabase(this, database);
        database.addLocalPrice(database.getOrCreateItem(item.name), getLocalShopId(), item.price, item.deal,
                System.currentTimeMillis());
        database.close();
    }

    /**
     * Writes the synced item's quantity, unit and price.
     */
    void importCouchItem(DsShoppingListItemCouch item) {
        DatabaseHolder.getRepository(this).updateListEntry(item.couchId, item.qty, item.unit, item.price);
    }

    /**
     * Writes the synced item and records its price for the item at the list's shop. A zero price
     * counts as no price and records nothing.
     */
    void saveCouchItemAndEdit(DsShoppingListItemCouch item) {
        importCouchItem(item);
        if (item.price == 0) {
            return;
        }
        CouchHelper repository = DatabaseHolder.getRepository(this);
        CouchDictionaryItem dictionaryItem = repository.getCouchItem(item.name, channelPrefix);
        Shop shop = listPresenter.getShop();
        repository.addPrice(channelPrefix, dictionaryItem == null ? null : dictionaryItem.couchId, item.name,
                shop == null ? null : shop.couchId, shop == null ? null : shop.name, item.price, item.deal,
                System.currentTimeMillis());
    }

    /**
     * Stores the local dictionary items whose unit was changed.
     */
    void updateChangedItems() {
        for (DictionaryItem item : itemsPresenter.getChangedItems()) {
            if (item instanceof LocalDictionaryItem) {
                storeItem(item);
            }
        }
    }

    /**
     * Stores the synced dictionary items whose unit was changed.
     */
    void updateChangedEntries() {
        for (DictionaryItem item : itemsPresenter.getChangedItems()) {
            if (item instanceof CouchDictionaryItem) {
                storeItem(item);
            }
        }
    }

    /**
     * Saves the item with its new unit and the category it has.
     */
    private void storeItem(DictionaryItem item) {
        itemsPresenter.updateItem(item.name,
                categoriesPresenter.findCategory(categoriesPresenter.getCategoryName(item)),
                unitsPresenter.findUnit(unitsPresenter.getUnitName(item)),
                item);
    }

    /**
     * The key of the local list's shop, or -1 when it has none.
     */
    private long getLocalShopId() {
        return listPresenter.getList() instanceof DsListLocal ? ((DsListLocal) listPresenter.getList()).fkShop : -1;
    }
}
