package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.zoomable;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * The zoom state of a {@link ZoomableDraweeView}: its scale, the matrix that maps the unzoomed
 * view onto the screen, and the bounds of the image inside the unzoomed view.
 */
public interface ZoomableController {

    /** Told when a pinch or pan starts, moves the page, and ends. */
    interface Listener {
        void onTransformBegin(Matrix transform);

        void onTransformChanged(Matrix transform);

        void onTransformEnd(Matrix transform);
    }

    float getScaleFactor();

    Matrix getTransform();

    RectF getImageBounds();
}
