package com.TelvoNia.Einkaufen5.shoppingList.editItems.logic.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.utils.FloatFormatter;

import java.util.ArrayList;

/**
 * A price spinner: the known prices with two decimals, in the given row and dropdown layouts.
 */
public class QuantityAdapter extends ArrayAdapter<Float> {

    private final int textViewId;

    public QuantityAdapter(Context context, int layout, int dropdownLayout, int textViewId, ArrayList<Float> prices) {
        super(context, layout, textViewId, prices);
        this.textViewId = textViewId;
        setDropDownViewResource(dropdownLayout);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return formatted(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return formatted(super.getDropDownView(position, convertView, parent), position);
    }

    private View formatted(View row, int position) {
        TextView text = (TextView) row.findViewById(textViewId);
        if (text != null) text.setText(FloatFormatter.formatTwoDecimals(getItem(position)));
        return row;
    }
}
