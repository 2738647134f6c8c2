/*
 * Base for the storage-specific sources behind the item edit screen. It holds a sorted list of
 * known prices and a list of shop price rows, which subclasses fill from storage and persist back.
 * The shared code validates typed price text, keeps the price list sorted and free of duplicates,
 * and maps a price to its position. Both subclasses call sortPrices after loading prices and
 * fillMissingShopNames after loading shops.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editItems.sources;

import android.content.Context;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.DictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.ItemPrice;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.Shop;
import com.TelvoNia.Einkaufen5.utils.StringChecks;

import java.util.ArrayList;
import java.util.Collections;

public abstract class AbstractEditItemSource {
    /**
     * Kept in ascending order after every load and addPrice, and indexOfPrice reports positions in
     * that order.
     */
    ArrayList<Float> prices;
    ArrayList<ItemPrice> shops;
    Context context;
    boolean isNewItem;
    String itemName;
    String cloudId;

    public AbstractEditItemSource(Context context) {
        prices = new ArrayList<>();
        shops = new ArrayList<>();
        this.context = context;
    }

    public AbstractEditItemSource(boolean isNewItem, String itemName, String cloudId, Context context) {
        prices = new ArrayList<>();
        shops = new ArrayList<>();
        this.isNewItem = isNewItem;
        this.itemName = itemName;
        this.cloudId = cloudId;
        this.context = context;
    }


    public ArrayList<Float> getPrices() {
        return prices;
    }

    public abstract void loadItems();

    public abstract void savePrice(float price);

    public abstract void addItem(String item, int dealChecked, String listName, float price, long creationTime);

    public abstract float computePrice(DictionaryItem item, Shop shop);

    public abstract void loadShops();

    public abstract void updateItemShop(long itemId, String itemCloudId, long shopId, String shopCloudId);

    public abstract Object lookupPrice(String priceName);

    // ++++++++++++++++++++++ SHARED CODE ++++++++++++++++++++++++++++

    public ResultCode addPrice(String price) {
        // Blank, unparseable or zero text gives EMPTY_INPUT before any parse that could throw. For
        // example, "2.5" when 2.5 is already listed gives EXISTS_ALREADY. Any other value is
        // inserted and the list is re-sorted.
        ResultCode valueToReturn;
        // Make sure thats not empty
        if (isEmptyInput(price)) {
            valueToReturn = ResultCode.EMPTY_INPUT;
        }
        // Make sure thats not already in list
        else if (containsPrice(price)) {
            valueToReturn = ResultCode.EXISTS_ALREADY;
        } else {
            float priceFloat = Float.parseFloat(price);
            prices.add(priceFloat);
            sortPrices();
            valueToReturn = ResultCode.SUCCESS;
        }
        return valueToReturn;
    }

    /**
     * Returns true for null, blank, non-numeric or zero input, so both "abc" and "0.00" count as
     * empty; the NumberFormatException is caught here.
     */
    private boolean isEmptyInput(String price) {
        try {
            if (price == null || StringChecks.isBlank(price) || Float.parseFloat(price) == 0.0f) {
                return true;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Compares by exact float equality after parsing. Text must already have passed isEmptyInput,
     * because unparseable text throws here.
     */
    boolean containsPrice(String price) {
        float safePrice = Float.parseFloat(price);
        for (Float unitTemp : prices) {
            if (unitTemp == safePrice)
                return true;
        }
        return false;
    }

    void sortPrices() {
        Collections.sort(prices);
    }

    public int indexOfPrice(float price) {
        return findPriceIndex(price);
    }

    /**
     * Scans linearly for the first exact match. A price not in the list yields 0, the same as the
     * first position.
     */
    private int findPriceIndex(float price) {
        int index = 0;
        int length = prices.size();
        for (int i = 0; i < length; i++) {
            if (prices.get(i) == price) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Maps empty or invalid text to 0.0f, which both writers treat as no price.
     */
    public float parsePrice(String price) {
        if (isEmptyInput(price)) {
            return 0.0f;
        } else {
            return Float.parseFloat(price);
        }
    }

    public ArrayList<ItemPrice> getShops() {
        return shops;
    }

    /**
     * Rows whose shop name is blank get the localized placeholder string, so no row keeps an empty
     * shop label.
     */
    void fillMissingShopNames() {
        for (ItemPrice item : shops) {
            if (StringChecks.isBlank(item.shopName)) {
                item.shopName = context.getString(R.string.shop_no_shop);
            }
        }
    }
}
