package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.Nullable;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeView;

/**
 * A Fresco drawee view whose page can be pinched to zoom, panned while zoomed, and double tapped
 * (through the tap listener). The scale stays between 1 and {@link #MAX_SCALE}; the page is drawn
 * through the zoom matrix. While unzoomed, or when allowed, the parent (the pager) may take the
 * touch, so swiping still turns pages.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> implements ZoomableController {

    public static final float MAX_SCALE = 4f;

    /** Told the new scale after every change of zoom. */
    public interface OnScaleChangeListener {
        void onScaleChanged(float scaleFactor);
    }

    /** Told once a page image has been set (the adapter only clears it). */
    public interface OnImageLoadedListener {
        void onImageLoaded();
    }

    private final Matrix transform = new Matrix();
    private final RectF imageBounds = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector panDetector;
    private GestureDetector tapDetector;
    private boolean allowTouchInterceptionWhileZoomed = true;
    @Nullable private OnScaleChangeListener onScaleChangeListener;
    @Nullable private OnImageLoadedListener onImageLoadedListener;
    @Nullable private ZoomableController.Listener transformListener;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources()).build());
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScaleFactor() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        panDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScaleFactor() <= 1f) return false;
                transform.postTranslate(-distanceX, -distanceY);
                limitTranslation();
                onTransformChanged();
                return true;
            }
        });
    }

    // region the zoom state
    @Override
    public float getScaleFactor() {
        float[] values = new float[9];
        transform.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public Matrix getTransform() {
        return transform;
    }

    /** The image's bounds in the unzoomed view. */
    @Override
    public RectF getImageBounds() {
        fillImageBounds(imageBounds);
        return imageBounds;
    }

    public ZoomableController getZoomableController() {
        return this;
    }

    public void fillImageBounds(RectF outBounds) {
        getHierarchy().getActualImageBounds(outBounds);
    }

    public void resetTransform() {
        transform.reset();
        onTransformChanged();
    }

    /** Zooms to the scale (kept between 1 and MAX_SCALE) around the given point of the view. */
    public void zoomTo(float scale, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_SCALE, scale));
        float factor = target / getScaleFactor();
        transform.postScale(factor, factor, focusX, focusY);
        limitTranslation();
        onTransformChanged();
    }

    /** Keeps the zoomed view covering its own bounds, so no empty edge is panned into sight. */
    private void limitTranslation() {
        RectF mapped = new RectF(0, 0, getWidth(), getHeight());
        transform.mapRect(mapped);
        float dx = mapped.left > 0 ? -mapped.left : Math.max(0, getWidth() - mapped.right);
        float dy = mapped.top > 0 ? -mapped.top : Math.max(0, getHeight() - mapped.bottom);
        transform.postTranslate(dx, dy);
    }

    private void onTransformChanged() {
        if (transformListener != null) transformListener.onTransformChanged(transform);
        if (onScaleChangeListener != null) onScaleChangeListener.onScaleChanged(getScaleFactor());
        invalidate();
    }
    // endregion

    // region listeners and settings
    public void setZoomableControllerListener(@Nullable ZoomableController.Listener listener) {
        transformListener = listener;
    }

    public void setOnScaleChangeListener(@Nullable OnScaleChangeListener listener) {
        onScaleChangeListener = listener;
    }

    public void setOnImageLoadedListener(@Nullable OnImageLoadedListener listener) {
        onImageLoadedListener = listener;
    }

    public boolean getAllowTouchInterceptionWhileZoomed() {
        return allowTouchInterceptionWhileZoomed;
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        allowTouchInterceptionWhileZoomed = allow;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        panDetector.setIsLongpressEnabled(enabled);
    }

    public void setTapListener(@Nullable GestureDetector.SimpleOnGestureListener tapListener) {
        tapDetector = tapListener == null ? null : new GestureDetector(getContext(), tapListener);
    }
    // endregion

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && transformListener != null) {
            transformListener.onTransformBegin(transform);
        }
        if (tapDetector != null) tapDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        panDetector.onTouchEvent(event);
        boolean zoomed = getScaleFactor() > 1f;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoomed && !allowTouchInterceptionWhileZoomed);
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && transformListener != null) {
            transformListener.onTransformEnd(transform);
        }
        return true;
    }
}
