/*
 * Controller contract for a displayed image. It is attached and detached, receives touch events
 * and visibility changes, and holds an optional hierarchy that may be null.
 */
package drawee;

import android.graphics.drawable.Animatable;
import android.view.MotionEvent;

import contracts.TypeContract;
import nullness.Nullable;

@TypeContract
public interface ImageController {
    Animatable getAnimatable();

    @Nullable
    DrawableHolder getHierarchy();

    String getContentDescription();

    boolean isSameController(ImageController imageController);

    void onAttach();

    void onDetach();

    boolean onTouchEvent(MotionEvent motionEvent);

    void setContentDescription(String contentDescription);

    void setHierarchy(@Nullable DrawableHolder drawableHolder);

    void setVisible(boolean visible);
}
