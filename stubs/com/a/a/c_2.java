/*
 * Stand-in for the obfuscated TextDrawable library (a letter badge drawable, not served under
 * this name): called members only. A drawable that draws its text centred on a round shape of one
 * colour. a() starts a shape builder, f() picks the round shape, c(text, color) builds.
 */
package com.a.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class c_2 extends ShapeDrawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private c_2(String text, int color) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static d_2 a() {
        return new d_2();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        float y = bounds.centerY() - ((textPaint.descent() + textPaint.ascent()) / 2f);
        canvas.drawText(text, bounds.centerX(), y, textPaint);
    }

    /** Chooses the shape. */
    public static class d_2 {
        public b_2 f() {
            return new b_2();
        }
    }

    /** Builds a drawable of the chosen shape. */
    public static class b_2 {
        public c_2 c(String text, int color) {
            return new c_2(text, color);
        }
    }
}
