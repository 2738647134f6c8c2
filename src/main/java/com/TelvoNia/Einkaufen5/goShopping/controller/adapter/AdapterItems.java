/*
 * Feeds a one-row wearable grid pager with one card fragment per shopping item, so column i shows
 * item i. An empty list yields a single progress page, and building pages also updates the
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
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;

public class AdapterItems extends FragmentGridPagerAdapter {
    private ArrayList<DsShoppingListItem> items = new ArrayList();
    private Context ctx;

    public AdapterItems(ArrayList<DsShoppingListItem> items, Context ctx, FragmentManager fm) {
        super(fm);
        // Keeps the caller's list rather than a copy, so the activity's in-place updates appear
        // after notifyDataSetChanged.
        this.items = items;
        this.ctx = ctx;
    }

    @Override
    public Fragment getFragment(int row, int col) {
        Fragment fragment;
        if (items.size() < 1) {
            ((GoShopping) ctx).canDismiss = false;
            fragment = ProgressbarFragment.newInstance();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("item", this.items.get(col).name);
            bundle.putFloat("qty", this.items.get(col).qty);
            bundle.putString("unit", this.items.get(col).unit);
            bundle.putFloat("price", this.items.get(col).price);
            // A deal of -1 selects the checkout card and leaves canDismiss as it was; any other
            // value gives the item card and allows dismissing again.
            if (items.get(col).deal != -1) {
                ((GoShopping) ctx).canDismiss = true;
                fragment = ItemCardFragment.newInstance(bundle);
            } else {
                fragment = ItemCardFragmentCheckout.newInstance(bundle);
            }
        }
        return fragment;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getColumnCount(int rowNum) {
        // Reports 1 for an empty list so the progress page that getFragment builds for column 0
        // has a slot.
        return this.items.size() < 1 ? 1 : this.items.size();
    }

    @Override
    public ImageReference getBackground(int row, int column) {
        return ImageReference.forDrawable(R.drawable.background_fruits);
    }
}
