/*
 * Stand-in for the snowfall library's view (not served): the place of the falling snow over the
 * Christmas screens; it draws nothing.
 */
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SnowfallView extends View {
    public SnowfallView(Context context) {
        super(context);
    }

    public SnowfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops the snow; the stand-in has none falling. */
    public void stopFalling() {
    }
}
