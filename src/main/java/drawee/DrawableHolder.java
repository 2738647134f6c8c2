/*
 * Minimal contract exposing a drawable and its bounds rectangle.
 */
package drawee;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import contracts.TypeContract;

@TypeContract
public interface DrawableHolder {
    Rect getBounds();

    Drawable getDrawable();
}
