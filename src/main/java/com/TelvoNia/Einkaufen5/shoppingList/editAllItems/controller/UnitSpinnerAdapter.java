/*
 * Spinner adapter over a list of units that shows each unit's name, with one layout for the closed
 * spinner and another for the drop-down rows. Both view methods reuse convertView and keep the
 * label in a holder set as the view's tag, so findViewById runs only when a row is first inflated.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editAllItems.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;

import java.util.ArrayList;

public class UnitSpinnerAdapter extends ArrayAdapter<Unit> {
    private int layoutId;
    private int dropDownLayoutId;
    /**
     * After construction this is the same list reference handed to the ArrayAdapter superclass, so
     * both read the same elements by position.
     */
    private ArrayList<Unit> units = new ArrayList<>();
    private LayoutInflater inflater;

    public UnitSpinnerAdapter(Context context, int resource, int dropDownResource, int textViewResourceId, ArrayList<Unit> list) {
        super(context, resource, textViewResourceId, list);
        this.layoutId = resource;
        this.dropDownLayoutId = dropDownResource;
        this.units = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // Inflated with attachToRoot false because the returned view is added to parent by the
            // caller, not here.
            convertView = inflater.inflate(layoutId, parent, false);
            vh = new ViewHolder();
            vh.label = (TextView) convertView.findViewById(R.id.row_spinner_tv);
            convertView.setTag(vh);
        } else {
            // A reused view already carries the holder attached when it was inflated, so only the
            // text needs rebinding.
            vh = (ViewHolder) convertView.getTag();
        }
        vh.label.setText(units.get(position).name);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropDownViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(dropDownLayoutId, parent, false);
            vh = new DropDownViewHolder();
            vh.label = (TextView) convertView.findViewById(R.id.row_spinner_tv);
            convertView.setTag(vh);
        } else {
            vh = (DropDownViewHolder) convertView.getTag();
        }
        // Same name binding as getView, but rows are inflated from the drop-down layout.
        vh.label.setText(units.get(position).name);
        return convertView;
    }

    /**
     * Holds the row_spinner_tv label of a closed-spinner view, found once at inflation.
     */
    class ViewHolder {
        public TextView label;
    }

    /**
     * Separate holder type for drop-down rows, which come from their own layout.
     */
    class DropDownViewHolder {
        public TextView label;
    }
}
