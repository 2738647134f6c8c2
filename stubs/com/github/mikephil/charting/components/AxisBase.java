// Stand-in for MPAndroidChart (not served by Maven Central): only what the app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter valueFormatter;
    protected float axisLineWidth = 1f;
    protected boolean drawGridLines = true;

    public void setAxisLineWidth(float width) { this.axisLineWidth = width; }

    public void setDrawGridLines(boolean enabled) { this.drawGridLines = enabled; }
    private boolean drawLabels = true;
    public void setDrawLabels(boolean enabled) { this.drawLabels = enabled; }

    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }

    public void setValueFormatter(IAxisValueFormatter formatter) { this.valueFormatter = formatter; }
}
