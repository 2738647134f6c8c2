package drawee;

import android.graphics.drawable.Drawable;

import contracts.TypeContract;

/**
 * Adds setters for image, progress, failure and reset to the read-only holder.
 */
@TypeContract
public interface DrawableHierarchy extends DrawableHolder {
    void onFailure(Throwable th);

    void reset();

    void setDrawable(Drawable drawable);

    void setFailure(Throwable th);

    void setImage(Drawable drawable, float f, boolean z);

    void setProgress(float f, boolean z);
}
