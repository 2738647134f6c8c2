/*
 * The units screen's rows: a checkbox and the unit's name in the list's font settings. A tap
 * checks or unchecks the row; the screen then opens, retitles or closes its selection mode (edit is
 * offered while exactly one unit is checked).
 */
package com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.AllUnits;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.TypefaceCache;

import java.util.ArrayList;

public class UnitsAdapter extends RecyclerView.Adapter<UnitsAdapter.ViewHolder> {

    private final ArrayList<Unit> units;
    private final AllUnits host;
    private int textSize;
    private int textColor;
    private String fontName;

    public UnitsAdapter(ArrayList<Unit> units, AllUnits host) {
        this.units = units;
        this.host = host;
    }

    /**
     * Reads the list font's size, colour and type from the settings.
     */
    public void applyPreferences() {
        AppPreferences preferences = AppPreferences.getInstance(host);
        textSize = preferences.getItemFontSize();
        textColor = preferences.getItemFontColor();
        fontName = preferences.getFontTypeName();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_standard_management_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Unit unit = units.get(position);
        holder.name.setText(unit.name);
        if (textSize > 0) holder.name.setTextSize(textSize);
        if (textColor != 0) holder.name.setTextColor(textColor);
        if (fontName != null) TypefaceCache.applyTypefaceFromAsset(holder.name, fontName);
        holder.checkBox.setChecked(unit.checkBoxIsOn == 1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(holder.getAdapterPosition());
            }
        });
    }

    private void toggle(int position) {
        if (position < 0 || position >= units.size()) return;
        Unit unit = units.get(position);
        unit.checkBoxIsOn = unit.checkBoxIsOn == 1 ? 0 : 1;
        notifyItemChanged(position);
        host.hideKeyboard();
        int selected = 0;
        for (Unit u : units) {
            if (u.checkBoxIsOn == 1) selected++;
        }
        if (selected == 0) {
            host.clearSelection();
            return;
        }
        if (selected == 1 && unit.checkBoxIsOn == 1) {
            host.startActionMode();
        }
        host.setSelectedCount(selected);
        host.setAllSelected(selected == 1);
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.row_standard_management_menu_checkbox);
            name = (TextView) itemView.findViewById(R.id.row_standard_management_menu_tv_name);
            checkBox.setClickable(false);
        }
    }
}
