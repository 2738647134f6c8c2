/*
 * A unit spinner: the units' names, in the given row and dropdown layouts.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editItems.logic.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;

import java.util.ArrayList;

public class UnitAdapter extends ArrayAdapter<Unit> {

    private final int textViewId;

    public UnitAdapter(Context context, int layout, int dropdownLayout, int textViewId, ArrayList<Unit> units) {
        super(context, layout, textViewId, units);
        this.textViewId = textViewId;
        setDropDownViewResource(dropdownLayout);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return named(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return named(super.getDropDownView(position, convertView, parent), position);
    }

    private View named(View row, int position) {
        TextView text = (TextView) row.findViewById(textViewId);
        if (text != null) text.setText(getItem(position).name);
        return row;
    }
}
