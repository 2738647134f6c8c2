/*
 * Shows one shopping item as a watch card. newInstance stores the caller's Bundle as the fragment
 * arguments. onCreateView inflates the card layout, looks up its five text views and fills them
 * from the keys category, item, qty, unit and price. Quantity and price are read as floats, turned
 * into strings and parsed again, so a value of zero or below, including a missing key that
 * getFloat reads as 0, leaves its field empty.
 */
package com.TelvoNia.Einkaufen5.goShopping.view;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.FormatUtils;

public class ItemCardFragment extends Fragment{
    private View view;

    private TextView tvCategory;
    private TextView tvItem;
    private TextView tvQuantity;
    private TextView tvUnit;
    private TextView tvPrice;

    public static ItemCardFragment newInstance(Bundle args) {
        ItemCardFragment i = new ItemCardFragment();
        i.setArguments(args);
        return i;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last argument is false because the returned view is attached by the fragment's
        // container, not by the inflater.
        view = inflater.inflate(R.layout.wear_card, container,false); //setContentView

        // Must run before setText, which writes into the fields assigned here; in the other order
        // they would still be null.
        loadUiComponents();
        setText();
        return view;
    }

    private void loadUiComponents() {
        tvCategory = (TextView)view.findViewById(R.id.wear_card_category);
        tvItem  = (TextView)view.findViewById(R.id.wear_card_item);
        tvQuantity = (TextView)view.findViewById(R.id.wear_card_quantity);
        tvUnit = (TextView)view.findViewById(R.id.wear_card_unit);
        tvPrice =(TextView)view.findViewById(R.id.wear_card_price);
    }

    private void setText() {
        tvCategory.setText(getArguments().getString("category"));
        tvItem.setText(getArguments().getString("item"));
        // Example: qty 2.0 becomes "2.0", is parsed back to 2.0 and passed to formatNoDecimals;
        // qty 0 gives an empty quantity field.
        tvQuantity.setText(createQtyString(String.valueOf(getArguments().getFloat("qty"))));
        tvUnit.setText(getArguments().getString("unit"));
        tvPrice.setText(createPriceString(String.valueOf(getArguments().getFloat("price"))));
    }

    /**
     * The parse failure branch keeps the empty default, so the card never shows a raw unparsed
     * value.
     */
    private CharSequence createQtyString(String s){
        CharSequence pqs = "";
        try{
            float fPrice = Float.parseFloat(s);
            if(fPrice <=0){
                pqs = "";
            }else{
                pqs = FormatUtils.formatNoDecimals(fPrice);
            }
        }catch(NumberFormatException e){
        }
        return pqs;
    }

    /**
     * Same rule as the quantity, but formatted with two decimals; a price of 1.5 goes to
     * formatTwoDecimals, while 0 or less shows nothing.
     */
    private CharSequence createPriceString(String s){
        CharSequence pqs = "";
        try{
            float fPrice = Float.parseFloat(s);
            if(fPrice<=0){
                pqs = "";
            }else{
                pqs = FormatUtils.formatTwoDecimals(fPrice);
            }
        }catch(NumberFormatException e){
        }
        return pqs;
    }
}
