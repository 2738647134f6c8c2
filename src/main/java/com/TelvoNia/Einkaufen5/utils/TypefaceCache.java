/*
 * Loads typefaces from the app's assets once each and applies them to text views.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;

public class TypefaceCache {

    private static final String APP_NAMESPACE = "http://schemas.android.com/apk/res-auto";

    private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

    /**
     * Sets the font of the given asset file on the view. An empty name, or a file the assets
     * don't hold, leaves the view's font as it is.
     */
    public static void applyTypefaceFromAsset(TextView view, String fontName) {
        if (fontName == null || fontName.length() == 0) {
            return;
        }
        Typeface typeface;
        synchronized (cache) {
            typeface = cache.get(fontName);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(view.getContext().getAssets(), fontName);
                } catch (RuntimeException e) {
                    return;
                }
                cache.put(fontName, typeface);
            }
        }
        view.setTypeface(typeface);
    }

    /**
     * Applies the font that the view's "typeface" attribute names.
     */
    public static void applyTypefaceFromAttributes(AttributeSet attrs, TextView view) {
        if (attrs == null) {
            return;
        }
        applyTypefaceFromAsset(view, attrs.getAttributeValue(APP_NAMESPACE, "typeface"));
    }
}
