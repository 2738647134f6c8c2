/*
 * Shows WidgetConfig's layout choices in a grid, where each cell has a preview image looked up by
 * name, a description and a selection marker. Tapping a preview toggles that option's flag in the
 * shared list. The hosting WidgetConfig then clears every other option and refreshes the grid, so
 * at most one option stays selected.
 */
package com.TelvoNia.Einkaufen5.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.widget.activities.WidgetConfig;
import com.TelvoNia.Einkaufen5.widget.model.WidgetLayoutOption;

import java.util.ArrayList;

/**
 * Populates items for the widgets gridview
 */
public class WidgetSelectionAdapter extends ArrayAdapter<WidgetLayoutOption> {

    /**
     * This must be a WidgetConfig, because the click handler casts it to call selectOnlyLayout.
     */
    private Context context;
    private int itemLayout;
    /**
     * This is the activity's own layoutOptions list, so flags set here are what
     * WidgetConfig.getSelectedLayout reads.
     */
    private ArrayList<WidgetLayoutOption> items;
    private LayoutInflater inflater;


    public WidgetSelectionAdapter(Context context, int itembLayout, ArrayList<WidgetLayoutOption> items) {
        super(context, itembLayout, items);
        this.context = context;
        this.itemLayout = itembLayout;
        this.items = items;

        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Caches the three child views in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        public ImageView preview;
        public TextView label;
        public LinearLayout selectionLayout;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        WidgetSelectionAdapter.ViewHolder holder;

        // Inflates and tags a row only when there is no recycled view to reuse.
        if (view == null) {
            holder = new WidgetSelectionAdapter.ViewHolder();

            view = inflater.inflate(itemLayout, parent, false);
            holder.preview = (ImageView) view.findViewById(R.id.row_widget_selection_preview);
            holder.selectionLayout = (LinearLayout) view.findViewById(R.id.row_widget_selection_layout);
            holder.label = (TextView) view.findViewById(R.id.row_widget_selection_text_view);

            view.setTag(holder);
        } else
            holder = (WidgetSelectionAdapter.ViewHolder) view.getTag();

        // Gets a drawable resource id from its name
        int resourceId = this.context.getResources().getIdentifier(items.get(position).getPreviewImage(),
                "drawable", this.context.getPackageName());

        holder.preview.setImageResource(resourceId);
        holder.label.setText(items.get(position).getDescription());


        // A fresh listener is set on every bind so a recycled view toggles the option at its
        // current position. Tapping the selected preview clears it, which leaves nothing selected.
        holder.preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.get(position).isSelected()) {
                    items.get(position).setSelected(false);
                } else {
                    items.get(position).setSelected(true);
                }

                ((WidgetConfig) context).selectOnlyLayout(position);
            }
        });

        // Visibility is set in both branches because a recycled row may still show the previous
        // option's marker.
        if (items.get(position).isSelected()) {
            holder.selectionLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectionLayout.setVisibility(View.GONE);
        }

        return view;
    }
}
