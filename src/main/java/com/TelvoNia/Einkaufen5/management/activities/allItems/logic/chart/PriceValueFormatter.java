/*
 * A price on the chart's axis and marker: two decimals in the user's locale.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.logic.chart;

import com.TelvoNia.Einkaufen5.utils.FloatFormatter;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class PriceValueFormatter implements IAxisValueFormatter {

    public String getFormattedValue(float value) {
        return FloatFormatter.formatTwoDecimals(value).toString();
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
