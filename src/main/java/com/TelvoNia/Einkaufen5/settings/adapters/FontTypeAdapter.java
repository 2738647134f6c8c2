/*
 * Lists font names with a check box ticked on the one stored in the app preferences, each name
 * drawn in its own typeface. The constructor takes the display names and a parallel array of font
 * asset files, and reads the selected index from AppPreferences. getView reuses row views through
 * a holder stored as the tag, sets the check box from that index and applies the row's typeface.
 */
package com.TelvoNia.Einkaufen5.settings.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.settings.activities.EditThemeText;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.TypefaceCache;

public class FontTypeAdapter extends ArrayAdapter<String> {
    private Context context;
    private Activity activity;
    private LayoutInflater inflater;
    private int layoutResId;
    private String[] fontNames;
    private String[] fontFiles;
    /**
     * Row index that shows a ticked box. It is loaded once in the constructor, so a later
     * preference change does not show until a new adapter is built.
     */
    private int selectedIndex = 0;

    /**
     * Adapter used for Font Type in Settings, Edit theme activity.
     */
    public FontTypeAdapter(Context context, int resource, String[] objects, String[] fontFiles) {
        super(context, resource, objects);

        this.context = context;
        // The context must be an EditThemeText, or this cast throws.
        this.activity = (EditThemeText) context;
        this.layoutResId = resource;
        this.fontNames = objects;
        this.fontFiles = fontFiles;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        AppPreferences appPrefs = AppPreferences.getInstance(activity);
        selectedIndex = appPrefs.getFontType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(layoutResId, parent, false);

            holder.text = (TextView) convertView.findViewById(R.id.row_font_type_text_view);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.row_font_type_check_box);

            // Storing the holder as the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //Checkboxstate
        if (position == selectedIndex) {
            // Both states are set because a recycled row may carry the check from another
            // position.
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.text.setText(this.fontNames[position]);

        // Row 0 uses the system default typeface, so fontFiles[0] is never read. Every other row
        // loads the asset file at the same index, so fontFiles needs at least as many entries as
        // fontNames.
        if (position != 0) {
            TypefaceCache.applyTypefaceFromAsset(holder.text, this.fontFiles[position]);
        } else {
            holder.text.setTypeface(Typeface.DEFAULT);
        }

        return convertView;
    }

    class ViewHolder {
        public TextView text;
        public CheckBox checkBox;
    }
}
