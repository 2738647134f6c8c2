/*
 * Puts a smart-input item (parsed by ItemParser, with its quantity and unit) on the list: the item
 * enters the dictionary if it is new there, so that it shows under the category that the
 * dictionary gives it, and then the list, unless the list has it already.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.smartinput;

import android.content.Context;

import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenterFactory;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.actions.ShoppingListFactory;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.itemHandler.ShoppingListHandler;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSource;
import com.garratro.app_wear.DsShoppingListItem;

public class SmartInputProcessor {

    private final Context context;
    private DsShoppingListItem item;
    private ListSource source;
    private String docId;
    private String channelPrefix;

    public SmartInputProcessor(Context context) {
        this.context = context;
    }

    /**
     * @param model the list as loaded, by category (its items are read again when adding)
     */
    public void initWithCategoryList(DsShoppingListItem item, ListSource source, ShoppingListHandler model,
                                     String docId, String channelPrefix) {
        this.item = item;
        this.source = source;
        this.docId = docId;
        this.channelPrefix = channelPrefix;
    }

    /**
     * EMPTY_INPUT for no name, EXISTS_ALREADY when the list has the item (nothing is written), else
     * SUCCESS.
     */
    public ResultCode addItemToCategory() {
        if (item.name == null || item.name.trim().isEmpty()) return ResultCode.EMPTY_INPUT;
        ItemListPresenterFactory.createPresenter(context, docId, channelPrefix).addItem(item.name);
        return ShoppingListFactory.createFromActivity(source, item.name, context, docId, channelPrefix)
                .addItemWithDetails(item.name, item.unit == null ? null : new Unit(item.unit), item.price,
                        String.valueOf(item.qty), item.note, item.deal);
    }
}
