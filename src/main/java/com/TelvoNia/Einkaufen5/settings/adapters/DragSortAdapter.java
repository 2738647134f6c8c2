/*
 * Backs a reorderable list of menu entries, each row showing a name, an icon, a visibility toggle
 * and a drag handle. getView fills a row from the SettingsMenuItem at its position, reusing views
 * through a holder stored as the tag. It also attaches a click listener on the visibility icon
 * that calls toggleVisibility. toggleVisibility writes straight into the items list passed to the
 * constructor, so whoever holds that list sees the changed visible flags.
 */
package com.TelvoNia.Einkaufen5.settings.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.settings.fontcolors.SettingsMenuItem;

import java.util.ArrayList;

/**
 * ListView Adapter for drag sort activity.
 */
public class DragSortAdapter extends ArrayAdapter<SettingsMenuItem> {

    private Context context;
    private int layoutResId;
    /**
     * The same list the ArrayAdapter base holds, kept for direct access. Edits through it change
     * the adapter's data.
     */
    private ArrayList<SettingsMenuItem> items;

    private LayoutInflater inflater;

    public DragSortAdapter(Context context, int resource, ArrayList<SettingsMenuItem> objects) {
        super(context, resource, objects);
        this.context = context;
        this.layoutResId = resource;
        this.items = objects;

        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DragSortViewHolder holder;

        if (convertView == null) {
            convertView = this.inflater.inflate(this.layoutResId, parent, false);

            holder = new DragSortViewHolder();

            holder.title = (TextView) convertView.findViewById(R.id.row_drag_sort_menu_items_tv);
            holder.icon = (ImageView) convertView.findViewById(R.id.row_drag_sort_menu_items_iv_icon);
            holder.visibilityIcon = (ImageView) convertView.findViewById(R.id.row_drag_sort_menu_items_iv_visibility);
            holder.dragHandle = (ImageView) convertView.findViewById(R.id.row_drag_sort_img);

            convertView.setTag(holder);
        } else {
            holder = (DragSortViewHolder) convertView.getTag();
        }

        //Set data
        holder.title.setText(this.items.get(position).name);
        holder.icon.setImageDrawable(this.items.get(position).icon);
        // The visibility icon's selected state is set equal to the item's visible flag, so it is
        // the on-screen sign of that flag.
        holder.visibilityIcon.setSelected(this.items.get(position).visible);
        if (this.items.get(position).visible) {
            holder.icon.setSelected(true);
        } else {
            holder.icon.setSelected(false);
        }

        final DragSortViewHolder finalHolder = holder;

        // A new listener is attached on every bind, replacing the one from the row's earlier
        // position, so a recycled row toggles the item it now shows.
        holder.visibilityIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleVisibility(finalHolder, position);
            }
        });

        return convertView;
    }

    /**
     * Changes visibility flag + image
     */
    private void toggleVisibility(DragSortViewHolder drawSortViewHolder, int position) {
        // Flips the item's flag and the icon's selected state separately rather than re-reading
        // the flag. The two stay equal because getView made them equal when the row was bound.
        items.get(position).visible = !items.get(position).visible;
        drawSortViewHolder.visibilityIcon.setSelected(!drawSortViewHolder.visibilityIcon.isSelected());
    }

    public class DragSortViewHolder {
        public TextView title;
        public ImageView icon;
        public ImageView visibilityIcon;
        public ImageView dragHandle;
    }
}
