/*
 * Rows of the watch's list picker: one row per shopping list name. Each row carries its position
 * in its tag, which the picker's click listener reads.
 */
package com.TelvoNia.Einkaufen5.pickShoppingList.controller.adapter;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter extends WearableListView.Adapter {
    private final ArrayList<String> shoppingLists;
    private final LayoutInflater inflater;

    public Adapter(ArrayList<String> shoppingLists, Context context) {
        this.shoppingLists = shoppingLists;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WearableListView.ViewHolder(
                inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(shoppingLists.get(position));
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return shoppingLists.size();
    }
}
