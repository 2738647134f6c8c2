/*
 * Feeds a one-row wearable grid pager from a list of categories by flattening every category's
 * items into one run of columns. Each column index is mapped back to its category and item by
 * walking the categories in order, and those values go into the arguments of a card fragment.
 * While the list is empty a single progress page is shown. Building pages also writes the
 * canDismiss flag of the hosting GoShopping activity.
 */
package com.TelvoNia.Einkaufen5.goShopping.controller.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.wearable.view.FragmentGridPagerAdapter;
import android.support.wearable.view.ImageReference;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.goShopping.view.GoShopping;
import com.TelvoNia.Einkaufen5.goShopping.view.ItemCardFragment;
import com.TelvoNia.Einkaufen5.goShopping.view.ItemCardFragmentCheckout;
import com.TelvoNia.Einkaufen5.goShopping.view.ProgressbarFragment;
import com.garratro.app_wear.DsShoppingListCategoryItem;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;

public class AdapterCategorizedItems extends FragmentGridPagerAdapter {
    private final Context context;
    private ArrayList<DsShoppingListCategoryItem> items = new ArrayList();


    public AdapterCategorizedItems(ArrayList<DsShoppingListCategoryItem> items, Context ctx, FragmentManager fm) {
        super(fm);
        // Keeps the caller's list rather than a copy, so the activity's later in-place edits are
        // seen on the next refresh.
        this.items = items;
        context = ctx;
    }

    @Override
    public Fragment getFragment(int row, int col) {
        Fragment fragment;
        // An empty list shows only the progress page and clears canDismiss on the context, which
        // must be a GoShopping activity for the cast to succeed.
        if (items.size() < 1) {
            ((GoShopping) context).canDismiss = false;
            fragment = ProgressbarFragment.newInstance();
        } else {
            String category = findCategory(col);
            DsShoppingListItem o = findItem(col);
            Bundle bundle = new Bundle();
            bundle.putString("category", category);
            bundle.putString("item", o.name);
            bundle.putFloat("qty", o.qty);
            bundle.putString("unit", o.unit);
            bundle.putFloat("price", o.price);

            // Items whose deal is -1 get the checkout card and leave canDismiss unchanged; any
            // other value gives the plain item card and re-enables dismissing.
            if (o.deal != -1) {
                ((GoShopping) context).canDismiss = true;
                fragment = ItemCardFragment.newInstance(bundle);
            } else {
                fragment = ItemCardFragmentCheckout.newInstance(bundle);
            }
        }
        return fragment;
    }

    /**
     * Maps a flattened column to its category: with categories of 2 and 3 items, columns 0–1 give
     * the first name and 2–4 the second, and a column past the end returns null.
     */
    private String findCategory(int col) {
        int counter = 0;
        for (int i = 0, lenOuter = items.size(); i < lenOuter; i++) {
            for (int j = 0, lenInner = items.get(i).list.size(); j < lenInner; j++) {
                if (counter == col)
                    return items.get(i).categoryName;

                counter++;
            }
        }
        return null;
    }

    /**
     * Uses the same walk as findCategory but returns the item itself; in that example, column 3 is
     * the second item of the second category.
     */
    private DsShoppingListItem findItem(int col) {
        int counter = 0;
        for (int i = 0, lenOuter = items.size(); i < lenOuter; i++) {
            for (int j = 0, lenInner = items.get(i).list.size(); j < lenInner; j++) {
                if (counter == col)
                    return items.get(i).list.get(j);

                counter++;
            }
        }
        return null;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getColumnCount(int rowNum) {
        // Starts at 1 so an empty list still yields one column for the progress page; otherwise
        // the result is the total item count over all categories.
        int size = 1;
        if (items.size() >= 1) {
            size = 0;
            for (int i = 0; i < items.size(); i++) {
                size += items.get(i).list.size();
            }
        }
        return size;
    }

    @Override
    public ImageReference getBackground(int row, int column) {
        return ImageReference.forDrawable(R.drawable.background_fruits);
    }
}
