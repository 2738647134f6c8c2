/*
 * Shows a flat list of shopping-list items, each row with the item name and a checkbox for its
 * checkBoxIsOn flag. Tapping a row flips that flag. The adapter keeps the caller's list itself,
 * not a copy, so every toggle is written into the same item objects the caller passed in, and the
 * caller can read the choices back from them. Rows are inflated from row_add_items, and ViewHolder
 * wires their views through ButterKnife.
 */
package com.TelvoNia.Einkaufen5.shoppingList.addItems.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;

public class AdapterAddItems extends RecyclerView.Adapter {

    /**
     * This initial empty list is always replaced by the constructor's argument.
     */
    private ArrayList<DsShoppingListItem> items = new ArrayList();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AdapterAddItems(ArrayList<DsShoppingListItem> items) {
        this.items = items;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_add_items, parent, false);
        return new ViewHolder(v);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        holder.tName.setText(items.get(position).name);

        // Only the value 1 counts as checked; 0 or any other value shows the box unchecked.
        if (items.get(position).checkBoxIsOn == 1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // The listener sits on the whole row and changes both the visible box and the stored flag
        // together. For example, a flag of 0 becomes 1 and the box becomes checked.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(items.get(position).checkBoxIsOn == 1){
                    holder.checkBox.setChecked(false);
                    items.get(position).checkBoxIsOn = 0;
                }else{
                    holder.checkBox.setChecked(true);
                    items.get(position).checkBoxIsOn = 1;
                }
            }
        });

        // With the checkbox not clickable, taps on it do not toggle it on their own, so its state
        // changes only with checkBoxIsOn through the row listener.
        holder.checkBox.setClickable(false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_add_items_root_layout)
        RelativeLayout rootLayout;

        @BindView(R.id.row_add_items_tvName)
        TextView tName;

        @BindView(R.id.row_add_items_checkbox)
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields below from the inflated row view.
            ButterKnife.bind(this, itemView);
        }
    }
}
