// Stand-in for MPAndroidChart (not served by Maven Central): only what the app calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    protected float spaceTop = 10f;
    protected float spaceBottom = 10f;
    protected boolean drawZeroLine;

    public void setDrawZeroLine(boolean enabled) { this.drawZeroLine = enabled; }

    public void setSpaceTop(float percent) { this.spaceTop = percent; }
    private boolean startAtZero = true;
    /** MPAndroidChart 2.x: whether the axis starts at zero rather than at the data's minimum. */
    public void setStartAtZero(boolean startAtZero) { this.startAtZero = startAtZero; }

    public void setSpaceBottom(float percent) { this.spaceBottom = percent; }
}
