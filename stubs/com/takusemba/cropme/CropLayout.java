/*
 * Stand-in for CropMe's CropLayout (com.takusemba:cropme is not served by a registry here): it shows
 * the picture scaled to fill the view, and crop() cuts the largest centred square out of it, the
 * part the view shows in its middle. The picture can't be moved or zoomed.
 */
package com.takusemba.cropme;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;

public class CropLayout extends FrameLayout {
    private final List<OnCropListener> listeners = new ArrayList<>();
    private ImageView imageView;
    private Bitmap bitmap;

    public CropLayout(Context context) {
        super(context);
        init(context);
    }

    public CropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    public void addOnCropListener(OnCropListener listener) {
        listeners.add(listener);
    }

    /** The picture always covers the frame, as it can't be moved. */
    public boolean isOffFrame() {
        return false;
    }

    public void crop() {
        if (bitmap == null) {
            for (OnCropListener listener : listeners) {
                listener.onFailure(new IllegalStateException("no picture to crop"));
            }
            return;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(
                bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        for (OnCropListener listener : listeners) {
            listener.onSuccess(cropped);
        }
    }
}
