/*
 * Popup shown over a highlighted point of the price chart: for the touched entry it writes the
 * formatted price and the date of the attached ItemPrice into one text view, and places itself
 * centred above the point.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems;

import android.content.Context;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.chart.PriceValueFormatter;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.ItemPrice;
import com.TelvoNia.Einkaufen5.utils.TimeUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class PriceTrendMarkerView extends MarkerView {

    private TextView valueView;
    private Context context;

    public PriceTrendMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        this.context = context;
        valueView = findViewById(R.id.price_trend_pop_up_tv);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Every chart Entry must carry an ItemPrice as its data, otherwise this cast fails.
        ItemPrice data = (ItemPrice) e.getData();

        String date = TimeUtils.formatDate(data.timestamp).toString();

        valueView.setText(String.format(context.getString(R.string.price_trend_marker_text), new PriceValueFormatter().getFormattedValue(e.getVal()), date));

    }

    @Override
    public int getXOffset() {
        // Shifts left by half the width, e.g. a 200 px marker moves 100 px left, centring it on
        // the point; the Y offset below lifts it by its full height.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        return -getHeight();
    }
}
