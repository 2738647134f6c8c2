/*
 * Provides a TextView whose typeface is chosen from the XML attributes it was inflated with,
 * handing those attributes to TypefaceCache when the view is built.
 */
package com.TelvoNia.Einkaufen5.libs.anyTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.utils.TypefaceCache;

/**
 * A {@link TextView} that applies a typeface taken from its attributes.
 */
public class AnyTextView extends TextView {
    /**
     * Without an AttributeSet no typeface lookup happens, so the default font stays.
     */
    public AnyTextView(Context context) {
        super(context);
    }

    public AnyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // When isInEditMode is true, as in a layout editor preview, the typeface lookup is skipped
        // and the default font is drawn.
        if (!isInEditMode()) {
            TypefaceCache.applyTypefaceFromAttributes(attrs, this);
        }
    }

    public AnyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            TypefaceCache.applyTypefaceFromAttributes(attrs, this);
        }
    }
}
