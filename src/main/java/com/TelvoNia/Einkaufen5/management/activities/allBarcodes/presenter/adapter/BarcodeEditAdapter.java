/*
 * The codes of one product on its edit screen: the code, and a button that deletes it (the
 * screen hears of it as a changed item).
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.toolbar.BarcodeListener;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.Barcode;

import java.util.ArrayList;

public class BarcodeEditAdapter extends ArrayAdapter<Barcode> {

    private final BarcodeListener listener;

    public BarcodeEditAdapter(Context context, int layout, int textViewId, ArrayList<Barcode> barcodes) {
        super(context, layout, textViewId, barcodes);
        this.listener = (BarcodeListener) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        final Barcode barcode = getItem(position);
        ImageButton delete = (ImageButton) row.findViewById(R.id.row_all_barcodes_edit_btn_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChanged(barcode);
            }
        });
        return row;
    }
}
