// Stand-in for CropMe's CropLayout (not served by Maven Central): shows the bitmap to crop and,
// on crop(), hands its listeners the largest centred square of it, the shape of CropMe's default
// frame. Moving and zooming the picture under the frame is not rebuilt.
package com.takusemba.cropme;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;

public class CropLayout extends FrameLayout {
    private final ImageView imageView;
    private final List<OnCropListener> listeners = new ArrayList<>();
    private Bitmap bitmap;

    public CropLayout(Context context) {
        this(context, null);
    }

    public CropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public boolean isOffFrame() {
        return false;
    }

    public void crop() {
        for (OnCropListener listener : new ArrayList<>(listeners)) {
            if (bitmap == null) {
                listener.onFailure(new IllegalStateException("no bitmap to crop"));
                continue;
            }
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            listener.onSuccess(Bitmap.createBitmap(bitmap,
                    (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side));
        }
    }
}
