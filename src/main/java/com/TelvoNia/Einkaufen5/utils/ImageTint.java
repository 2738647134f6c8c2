/*
 * Tints the icons of an editor screen with the theme's accent colour.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.TelvoNia.Einkaufen5.R;

public class ImageTint {

    public static void tintViews(Activity activity, ImageView[] views) {
        int color = ThemeUtils.resolveThemeColor(activity, R.attr.colorAccent);
        for (ImageView view : views) {
            if (view != null) {
                view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
