/*
 * Shows a grid of colour swatches for a font colour and applies the tapped colour to the
 * EditThemeText screen. The adapter starts empty, so the caller must add the SettingsValue items.
 * Each swatch tints its image with the item's value. A tap passes that value and the requestCode
 * given at construction to setColor, then closes the dialog tagged dialog_font_color.
 */
package com.TelvoNia.Einkaufen5.settings.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.settings.activities.EditThemeText;
import com.TelvoNia.Einkaufen5.settings.fontcolors.SettingsValue;

/**
 * Adapter for font colors in the Edit theme activity.
 */

public class FontColorAdapter extends ArrayAdapter<SettingsValue> {
    private EditThemeText activity;
    /**
     * Passed back unchanged to setColor with every chosen colour.
     */
    private int requestCode;

    public FontColorAdapter(final Context context, int requestCode) {
        super(context, 0);
        // The context must be an EditThemeText, or this cast throws.
        this.activity = (EditThemeText) context;
        this.requestCode = requestCode;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FontColorViewHolder holder;

        if (convertView == null) {
            holder = new FontColorViewHolder();
            convertView = LayoutInflater.from(getContext()).
                    inflate(R.layout.row_grid_view_font_color, parent, false);

            holder.colorView
                    = (ImageView) convertView.findViewById(R.id.row_grid_view_font_color_imgView);

            convertView.setTag(holder);
        } else {
            holder = (FontColorViewHolder) convertView.getTag();
        }

        // The image is tinted with the packed colour int held by the item at this position.
        holder.colorView.setColorFilter(getItem(position).getValue());

        // The listener is replaced on each bind and reads the item when clicked, so a recycled
        // swatch reports the colour it currently shows.
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Change Theme Color
                activity.setColor(getItem(position).getValue(), requestCode);

                //Close Dialog
                activity.dismissDialogByTag("dialog_font_color");
            }
        });

        return convertView;
    }

    private class FontColorViewHolder {
        ImageView colorView;
    }
}
