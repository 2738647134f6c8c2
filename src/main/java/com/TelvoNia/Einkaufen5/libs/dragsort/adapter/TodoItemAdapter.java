package com.TelvoNia.Einkaufen5.libs.dragsort.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.model.datastructures.DsTask;

import java.util.List;

/**
 * The rows of a to-do list's drag-sort list: each to-do shown by its name in the row layout's
 * text view. The drag-sort fragment moves the to-dos inside the given list.
 */
public class TodoItemAdapter extends ArrayAdapter<DsTask> {

    private final int textViewResourceId;

    public TodoItemAdapter(Context context, int resource, int textViewResourceId, List<DsTask> todos) {
        super(context, resource, textViewResourceId, todos);
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(textViewResourceId)).setText(getItem(position).getName());
        return row;
    }
}
