/*
 * Shows the closing card of a shopping run with the total from the float argument price.
 * onCreateView inflates the done layout and finds the sum view. setText then either prints the
 * total with two decimals or hides the view.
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

public class ItemCardFragmentCheckout extends Fragment {
    private View view;

    private TextView tvSum;

    public static ItemCardFragmentCheckout newInstance(Bundle args) {
        ItemCardFragmentCheckout i = new ItemCardFragmentCheckout();
        i.setArguments(args);
        return i;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the container attaches the view returned from
        // onCreateView.
        view = inflater.inflate(R.layout.wear_card_done, container,false); //setContentView

        loadUiComponents();
        setText();
        return view;
    }

    private void loadUiComponents() {
        tvSum = (TextView)view.findViewById(R.id.wear_card_done_tv_sum);
    }

    private void setText() {
        float sum = getArguments().getFloat("price");
        // A missing price key reads as 0 from getFloat, so the sum view is removed from the layout
        // instead of being left blank.
        if(sum > 0){
            tvSum.setText(createPriceString(String.valueOf(getArguments().getFloat("price"))));
        }else{
            tvSum.setVisibility(View.GONE);
        }

    }

    /**
     * Parses the string back to a float; a parse failure or a value of zero or below returns an
     * empty string, and anything else goes to formatTwoDecimals.
     */
    private CharSequence createPriceString(String s) {
        CharSequence pqs = "";
        try{
            float fPrice = Float.parseFloat(s);
            if(fPrice <= 0){
                pqs = "";
            }else{
                pqs = FormatUtils.formatTwoDecimals(fPrice);
            }
        }catch(NumberFormatException e){
        }
        return pqs;
    }


}
