// Stand-in for MPAndroidChart's LineChart (not served by Maven Central): a plain view that holds
// the chart's data and settings, draws each data set as a polyline in its colour over the x and y
// range of all entries, and shows the marker view for the point nearest to a touch.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description description = new Description();
    private LineData data;
    private MarkerView marker;
    private Entry highlighted;
    private float visibleXRangeMaximum = Float.MAX_VALUE;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getData() { return data; }

    public void setData(LineData data) {
        this.data = data;
        this.highlighted = null;
    }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public Legend getLegend() { return legend; }

    public Description getDescription() { return description; }

    public void setDescription(Description description) { this.description = description; }
    /** MPAndroidChart 2.x: the description as text. */
    public void setDescription(String text) { this.description.setText(text); }

    public void setVisibleXRangeMaximum(float maxXRange) { this.visibleXRangeMaximum = maxXRange; }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void setMarkerView(MarkerView marker) { this.marker = marker; }

    /** The x of the first drawn entry, so at most visibleXRangeMaximum x units are shown. */
    private float minX(float maxX, float minX) {
        return Math.max(minX, maxX - visibleXRangeMaximum);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        float[] range = range();
        if (range == null) return;
        paint.setStrokeWidth(4f);
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            Entry previous = null;
            for (Entry e : set.getValues()) {
                if (e.getX() < range[0]) continue;
                if (previous != null) {
                    canvas.drawLine(px(previous, range), py(previous, range), px(e, range), py(e, range), paint);
                }
                canvas.drawCircle(px(e, range), py(e, range), 8f, paint);
                previous = e;
            }
        }
        if (marker != null && highlighted != null) {
            MPPointF offset = marker.getOffset();
            canvas.save();
            canvas.translate(px(highlighted, range) + offset.x, py(highlighted, range) + offset.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || data == null || marker == null) return true;
        float[] range = range();
        if (range == null) return true;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            for (Entry e : data.getDataSets().get(i).getValues()) {
                float d = Math.abs(px(e, range) - event.getX()) + Math.abs(py(e, range) - event.getY());
                if (e.getX() >= range[0] && d < best) {
                    best = d;
                    highlighted = e;
                    marker.refreshContent(e, new Highlight(e.getX(), i));
                }
            }
        }
        invalidate();
        return true;
    }

    /** {minX, maxX, minY, maxY} over all entries, or null without entries. */
    private float[] range() {
        float[] r = null;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                if (r == null) r = new float[] {e.getX(), e.getX(), e.getY(), e.getY()};
                r[0] = Math.min(r[0], e.getX());
                r[1] = Math.max(r[1], e.getX());
                r[2] = Math.min(r[2], e.getY());
                r[3] = Math.max(r[3], e.getY());
            }
        }
        if (r != null) r[0] = minX(r[1], r[0]);
        return r;
    }

    private float px(Entry e, float[] r) {
        float pad = getWidth() * 0.1f;
        return pad + (r[1] == r[0] ? 0.5f : (e.getX() - r[0]) / (r[1] - r[0])) * (getWidth() - 2 * pad);
    }

    private float py(Entry e, float[] r) {
        float pad = getHeight() * 0.1f;
        return getHeight() - pad - (r[3] == r[2] ? 0.5f : (e.getY() - r[2]) / (r[3] - r[2])) * (getHeight() - 2 * pad);
    }
}
