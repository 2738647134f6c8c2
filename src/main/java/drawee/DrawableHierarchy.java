/*
 * A holder contract that also takes image, progress and failure updates and can be reset. Progress
 * arrives as a float with an immediate flag.
 */
package drawee;

import android.graphics.drawable.Drawable;

import contracts.TypeContract;

@TypeContract
public interface DrawableHierarchy extends DrawableHolder {
    void onFailure(Throwable throwable);

    void reset();

    void setDrawable(Drawable drawable);

    void setFailure(Throwable throwable);

    void setImage(Drawable drawable, float progress, boolean immediate);

    void setProgress(float progress, boolean immediate);
}
