/*
 * Lists images named by drawable resource names, each with a label, and can report a tapped row to
 * the hosting screen. The constructor takes parallel arrays of resource names and labels and casts
 * the context to DesignChangeListener. getView reuses rows through a holder stored as the tag and
 * resolves each name to a drawable id in the app's package at bind time. When clickable is true, a
 * tap sends the row index to onDesignChanged.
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
import com.TelvoNia.Einkaufen5.settings.colorpicker.DesignChangeListener;

/**
 * Adapter used for Drawable
 */
public class DrawableListAdapter extends ArrayAdapter<String> {
    private Context context;
    private int layoutResId;
    private String[] drawableNames;
    private String[] labels;
    private boolean clickable;
    private DesignChangeListener listener;

    private LayoutInflater inflater;

    public DrawableListAdapter(Context context, int layoutResId, int textViewResourceId, String[] objects, String[] labels, boolean clickable) {
        // textViewResourceId only reaches the ArrayAdapter base, while getView below inflates and
        // fills its own row.
        super(context, layoutResId, textViewResourceId, objects);
        this.context = context;
        this.layoutResId = layoutResId;
        this.drawableNames = objects;
        this.labels = labels;
        this.clickable = clickable;
        // The cast runs whatever clickable is, so the context must implement DesignChangeListener
        // even when taps are ignored.
        this.listener = (DesignChangeListener)context;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DrawableViewHolder holder;

        if (convertView == null) {
            convertView = this.inflater.inflate(this.layoutResId, parent, false);

            holder = new DrawableViewHolder();

            // The row layout must contain views with the ids imgView and textView, since both are
            // used on every bind.
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgView);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);

            convertView.setTag(holder);
        } else {
            holder = (DrawableViewHolder) convertView.getTag();
        }

        //Textview
        holder.textView.setText(this.labels[position]);

        //Image
        holder.imageView.setImageResource(context.getResources().getIdentifier(this.drawableNames[position], "drawable", context.getPackageName()));

        //Clickable
        if(this.clickable) {
            // The final position captured here is the one this bind is for, so each bind sends the
            // row's current index.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onDesignChanged(position);
                }
            });
        }

        return convertView;
    }

    /*
            ViewHolder
     */
    class DrawableViewHolder {
        public TextView textView;
        public ImageView imageView;
    }
}
