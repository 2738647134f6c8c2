/*
 * The price trend's chart data: one line per shop (the series), each price a point in the order
 * the prices were recorded (x), with the price as value and the price record as the point's data
 * (for the marker).
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.logic.chart;

import android.content.Context;
import android.graphics.Color;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.ItemPrice;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChartDataBuilder {

    private static final int[] COLORS = {Color.rgb(33, 150, 243), Color.rgb(244, 67, 54), Color.rgb(76, 175, 80),
            Color.rgb(255, 152, 0), Color.rgb(156, 39, 176), Color.rgb(0, 150, 136)};

    private final Context context;
    private final Map<String, List<Entry>> series = new LinkedHashMap<>();
    private final ArrayList<String> labels = new ArrayList<>();
    private final ArrayList<LineDataSet> dataSets = new ArrayList<>();
    private LineData lineData;

    public ChartDataBuilder(Context context) {
        this.context = context;
    }

    private String seriesOf(ItemPrice price) {
        return price.shopName != null ? price.shopName : context.getString(R.string.reminder_general);
    }

    public void addSeriesNames(ArrayList<ItemPrice> prices) {
        series.clear();
        for (ItemPrice price : prices) {
            if (!series.containsKey(seriesOf(price))) series.put(seriesOf(price), new ArrayList<Entry>());
        }
    }

    public void addLabels(ArrayList<ItemPrice> prices) {
        labels.clear();
        for (ItemPrice price : prices) {
            labels.add(String.valueOf(price.timestamp));
        }
    }

    public void fillEntries(ArrayList<ItemPrice> prices) {
        for (int i = 0; i < prices.size(); i++) {
            ItemPrice price = prices.get(i);
            List<Entry> entries = series.get(seriesOf(price));
            if (entries != null) entries.add(new Entry(i, price.price, price));
        }
    }

    public void createDataSets() {
        dataSets.clear();
        int i = 0;
        for (Map.Entry<String, List<Entry>> e : series.entrySet()) {
            LineDataSet set = new LineDataSet(e.getValue(), e.getKey());
            int color = COLORS[i++ % COLORS.length];
            set.setColor(color);
            set.setCircleColor(color);
            dataSets.add(set);
        }
    }

    public void buildLineData() {
        lineData = new LineData(dataSets);
    }

    public LineData getLineData() {
        return lineData;
    }
}
