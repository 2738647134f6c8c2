/*
 * Supplies shopping-list names to the widget configuration spinner, with one layout for the closed
 * spinner and another for the drop-down rows. Both paths reuse recycled views through a holder
 * stored in the view's tag, and both show the name at the given position of the same item list.
 */
package com.TelvoNia.Einkaufen5.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.widget.model.ShoppingListItem;

import java.util.ArrayList;

public class ShoppingListSpinnerAdapter extends ArrayAdapter<ShoppingListItem> {

    /**
     * The closed spinner uses itemLayout, while dropDownLayout is inflated only in
     * getDropDownView.
     */
    private int itemLayout;
    private int dropDownLayout;
    /**
     * Positions here line up with WidgetConfig's spinnerItems, which is the list passed in.
     */
    private ArrayList<ShoppingListItem> items;
    private LayoutInflater inflater;


    public ShoppingListSpinnerAdapter(Context context, int itemLayout, int dropDown, ArrayList<ShoppingListItem> items) {
        super(context, itemLayout, items);

        this.itemLayout = itemLayout;
        this.dropDownLayout = dropDown;
        this.items = items;

        inflater = LayoutInflater.from(context);
    }


    class ViewHolder {
        public TextView label;
    }


    /**
     * Has the same shape as ViewHolder, but only drop-down rows use it.
     */
    class DropDownViewHolder {
        public TextView label;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        if (view == null) {
            // Both layouts must contain row_spinner_tv, since each path looks up that id.
            view = inflater.inflate(itemLayout, parent, false);

            holder = new ViewHolder();
            holder.label = (TextView) view.findViewById(R.id.row_spinner_tv);


            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        holder.label.setText(items.get(position).getName());

        return view;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        DropDownViewHolder holder;

        if (view == null) {
            // Inflates the drop-down layout only when no recycled view is given.
            view = inflater.inflate(dropDownLayout, parent, false);

            holder = new DropDownViewHolder();
            holder.label = (TextView) view.findViewById(R.id.row_spinner_tv);


            view.setTag(holder);
        } else
            holder = (DropDownViewHolder) view.getTag();

        holder.label.setText(items.get(position).getName());

        return view;
    }
}
