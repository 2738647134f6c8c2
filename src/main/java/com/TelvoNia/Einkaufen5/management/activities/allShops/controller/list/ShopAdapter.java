/*
 * The shops screen's rows: a checkbox and the shop's name in the list's font settings. A tap
 * checks or unchecks the row; the screen then opens, retitles or closes its selection mode (edit is
 * offered while exactly one shop is checked).
 */
package com.TelvoNia.Einkaufen5.management.activities.allShops.controller.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.management.activities.allShops.AllShops;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.Shop;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.TypefaceCache;

import java.util.ArrayList;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder> {

    private final ArrayList<Shop> shops;
    private final AllShops host;
    private int textSize;
    private int textColor;
    private String fontName;

    public ShopAdapter(ArrayList<Shop> shops, AllShops host) {
        this.shops = shops;
        this.host = host;
    }

    public void loadSettings() {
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
        Shop shop = shops.get(position);
        holder.name.setText(shop.name);
        if (textSize > 0) holder.name.setTextSize(textSize);
        if (textColor != 0) holder.name.setTextColor(textColor);
        if (fontName != null) TypefaceCache.applyTypefaceFromAsset(holder.name, fontName);
        holder.checkBox.setChecked(shop.checkBoxIsOn == 1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(holder.getAdapterPosition());
            }
        });
    }

    private void toggle(int position) {
        if (position < 0 || position >= shops.size()) return;
        Shop shop = shops.get(position);
        shop.checkBoxIsOn = shop.checkBoxIsOn == 1 ? 0 : 1;
        notifyItemChanged(position);
        host.hideKeyboard();
        int selected = 0;
        for (Shop s : shops) {
            if (s.checkBoxIsOn == 1) selected++;
        }
        if (selected == 0) {
            host.closeActionMode();
            return;
        }
        if (selected == 1 && shop.checkBoxIsOn == 1) {
            host.startActionMode();
        }
        host.setActionModeTitle(selected);
        host.setEditVisible(selected == 1);
    }

    @Override
    public int getItemCount() {
        return shops.size();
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
