/*
 * Draws a savings badge: a filled shape in the primary colour whose left edge slopes at 45
 * degrees, with white 14sp text centred over the part to the right of the slope. setText stores
 * the string and invalidates. Each onDraw then rebuilds the path from the current width and height
 * and draws the text again. Only the XML constructor exists.
 */
package com.TelvoNia.Einkaufen5.deals.overview.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;

public class ScondooSavingsView extends View {

    private Context context;
    private String text;
    private Path path;
    /**
     * Reused on every draw. It first holds the clip bounds and is then overwritten with the text
     * bounds.
     */
    private Rect textBounds = new Rect();
    private Paint fillPaint;
    private Paint textPaint;

    public ScondooSavingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.path = new Path();
        this.text = "";

        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
        initFillPaint();
        initTextPaint();
    }

    private void initFillPaint() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStrokeWidth(2);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.scondoo_primary_color));
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);
    }

    private void initTextPaint() {
        textPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 14sp is converted to pixels with the display's scale and truncated to int.
        int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        textPaint.setTextSize(fontSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int paddingLeft = 0;
        int paddingTop = 0;

        int w = getWidth();
        int h = getHeight();

        // h / cos 45° is h times √2, and sin 45° brings it back to about h. For h 40, base is 56
        // and offsetX is 39, so the slope runs about h pixels across for h down.
        double base =     (int)(h / Math.cos(Math.toRadians(45)));
        int offsetX = (int) (Math.sin(Math.toRadians(45)) * base + paddingLeft);
        int offsetY = paddingTop;

        int newHeight = h;

        // banner shape whose left edge slants at 45 degrees from the top-left corner
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        // The corners are top-left, bottom at offsetX, bottom-right and top-right. This needs the
        // width to exceed offsetX to form that shape.
        path.moveTo(paddingLeft, offsetY);
        path.lineTo(offsetX, offsetY + newHeight);
        path.lineTo(w, offsetY + newHeight);
        path.lineTo(w, offsetY);
        path.close();

        canvas.drawPath(path, fillPaint);
        drawCenteredText(canvas, textPaint, text, offsetX);
    }

    private void drawCenteredText(Canvas canvas, Paint paint, String text, int offset) {
        canvas.getClipBounds(textBounds);
        int cleanHeight = textBounds.height();
        int cleanWidth = textBounds.width() - offset;
        // Overrides the CENTER alignment set in initTextPaint, because x below is worked out as
        // the text's left edge.
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), textBounds);

        // Together with the offset/2 added when drawing, this centres the text over [offset,
        // width]. For width 200, offset 40 and text 60 wide, x = 80 - 10 = 70, plus 20 gives 90,
        // so the text spans 90..150 around 120.
        float x = cleanWidth / 2f - (textBounds.width() - offset) / 2f - textBounds.left;
        // Bounds are relative to the baseline. For height 40, top -10 and bottom 3, y = 20 + 6.5 -
        // 3 = 23.5, which centres the glyphs on 20.
        float y = cleanHeight / 2f + textBounds.height() / 2f - textBounds.bottom;
        canvas.drawText(text, x + (offset / 2), y, paint);
    }

    public void setText(String text) {
        this.text = text;
        // Triggers onDraw so the new text is drawn.
        invalidate();
    }
}
