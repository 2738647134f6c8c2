/*
 * The barcode overview's rows: a checkbox and the product's name with the number of its codes. A
 * tap opens the product's codes (AllBarcodesEdit), or checks and unchecks the row while rows are
 * checked; a long tap checks it. The screen opens, retitles or closes its selection mode (edit
 * while exactly one product is checked).
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.AllBarcodes;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.AllBarcodesEdit;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.DictionaryBarcode;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.TypefaceCache;

import java.util.ArrayList;

public class StandardMenuAdapter extends RecyclerView.Adapter<StandardMenuAdapter.ViewHolder> {

    private final ArrayList<DictionaryBarcode> products;
    private final AllBarcodes host;
    private int textSize;
    private int textColor;
    private String fontName;

    public StandardMenuAdapter(ArrayList<DictionaryBarcode> products, AllBarcodes host) {
        this.products = products;
        this.host = host;
    }

    public void loadPreferences() {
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
        DictionaryBarcode product = products.get(position);
        holder.name.setText(product.productName + " (" + product.barcodeCount + ")");
        if (textSize > 0) holder.name.setTextSize(textSize);
        if (textColor != 0) holder.name.setTextColor(textColor);
        if (fontName != null) TypefaceCache.applyTypefaceFromAsset(holder.name, fontName);
        holder.checkBox.setChecked(product.checkBoxOn == 1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position < 0) return;
                if (selectedCount() > 0) {
                    toggle(position);
                } else {
                    Intent intent = new Intent(host, AllBarcodesEdit.class);
                    intent.putExtra("product", products.get(position).productName);
                    host.onIntent(intent);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (position >= 0) toggle(position);
                return true;
            }
        });
    }

    private int selectedCount() {
        int selected = 0;
        for (DictionaryBarcode p : products) {
            if (p.checkBoxOn == 1) selected++;
        }
        return selected;
    }

    private void toggle(int position) {
        DictionaryBarcode product = products.get(position);
        product.checkBoxOn = product.checkBoxOn == 1 ? 0 : 1;
        notifyItemChanged(position);
        int selected = selectedCount();
        if (selected == 0) {
            host.finishActionMode();
            return;
        }
        if (selected == 1 && product.checkBoxOn == 1) {
            host.openActionMode();
        }
        host.setActionModeTitle(selected);
        host.updateActionMode(selected == 1);
    }

    @Override
    public int getItemCount() {
        return products.size();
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
