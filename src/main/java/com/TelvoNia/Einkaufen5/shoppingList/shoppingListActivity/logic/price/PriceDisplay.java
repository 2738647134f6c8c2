/*
 * Shows a list's prices in its two price fields, in the currency of the device's locale: the total
 * and the part still to buy. Both fields stay hidden while the list holds no price.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.price;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

public class PriceDisplay {

    private final PriceCalculator calculator;
    private final TextView tvRemaining;
    private final TextView tvTotal;
    private final Context context;
    private NumberFormat format;

    public PriceDisplay(PriceCalculator calculator, TextView tvRemaining, TextView tvTotal, Context context) {
        this.calculator = calculator;
        this.tvRemaining = tvRemaining;
        this.tvTotal = tvTotal;
        this.context = context;
    }

    /**
     * Takes the currency format of the locale the screen shows.
     */
    public void init() {
        Locale locale = context.getResources().getConfiguration().locale;
        format = NumberFormat.getCurrencyInstance(locale == null ? Locale.getDefault() : locale);
    }

    public void update() {
        float total = calculator.getTotal();
        int visibility = total > 0 ? View.VISIBLE : View.GONE;
        tvTotal.setVisibility(visibility);
        tvRemaining.setVisibility(visibility);
        tvTotal.setText(format.format(total));
        tvRemaining.setText(format.format(calculator.getRemaining()));
    }
}
