/*
 * Compares the catalog list's rows before and after an update.
 */
package com.TelvoNia.Einkaufen5.tiendeo.controller.adapter;

import android.support.v7.util.DiffUtil;

import com.TelvoNia.Einkaufen5.tiendeo.model.CatalogItem;

import java.util.List;

public class ItemsDiffCallback extends DiffUtil.Callback {
    private final List<CatalogItem> oldItems;
    private final List<CatalogItem> newItems;

    public ItemsDiffCallback(List<CatalogItem> oldItems, List<CatalogItem> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        CatalogItem a = oldItems.get(oldItemPosition);
        CatalogItem b = newItems.get(newItemPosition);
        return a.getClass() == b.getClass() && same(a.catalogId, b.catalogId) && same(a.shopName, b.shopName);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        CatalogItem a = oldItems.get(oldItemPosition);
        CatalogItem b = newItems.get(newItemPosition);
        return same(a.validUntil, b.validUntil) && same(a.shopId, b.shopId);
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
