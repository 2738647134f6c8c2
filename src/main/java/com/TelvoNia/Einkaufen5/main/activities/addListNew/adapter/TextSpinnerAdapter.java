/*
 * Feeds a list of Shop objects to a spinner, showing each shop's name in one TextView both for the
 * closed selection and for every drop-down row. The two paths inflate separate layouts that share
 * the same TextView id. Each path recycles its rows through its own holder stored as the view tag,
 * so findViewById runs only when a row is first inflated.
 */
package com.TelvoNia.Einkaufen5.main.activities.addListNew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.Shop;

import java.util.ArrayList;

public class TextSpinnerAdapter extends ArrayAdapter<Shop> {

    class ViewHolder {

        public TextView label;
    }

    class DropDownHolder {

        public TextView label;
    }

    private int layoutResId;
    private int dropDownLayoutResId;
    private ArrayList<Shop> items = new ArrayList<>();
    private LayoutInflater inflater;

    public TextSpinnerAdapter(Context context, int layoutResId, int dropDownLayoutResId, int textViewResourceId, ArrayList<Shop> items) {
        super(context, layoutResId, textViewResourceId, items);

        this.layoutResId = layoutResId;
        this.dropDownLayoutResId = dropDownLayoutResId;
        // This is the same list object handed to the super constructor, so getView reads exactly
        // the entries the ArrayAdapter counts, and position must stay below its size.
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        if (convertView == null) {
            view = this.inflater.inflate(this.layoutResId, parent, false);
            holder = new ViewHolder();
            // The layout must contain row_spinner_tv, otherwise label is null and the setText
            // below throws.
            holder.label = (TextView) view.findViewById(R.id.row_spinner_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            // Casting the tag assumes the recycled view was inflated by this same method, since
            // only here is a ViewHolder stored.
            holder = (ViewHolder) view.getTag();
        }

        holder.label.setText(this.items.get(position).name);

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        DropDownHolder holder;

        if (convertView == null) {
            view = this.inflater.inflate(this.dropDownLayoutResId, parent, false);
            holder = new DropDownHolder();
            // The drop-down layout needs the same row_spinner_tv id as the closed layout.
            holder.label = (TextView) view.findViewById(R.id.row_spinner_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            // Casting the tag assumes the recycled row came from this method, because only here is
            // a DropDownHolder stored.
            holder = (DropDownHolder) view.getTag();
        }

        holder.label.setText(this.items.get(position).name);

        return view;
    }
}
