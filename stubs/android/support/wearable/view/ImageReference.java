/*
 * Part of the Wearable Support Library stand-in (see DismissOverlayView): a reference to a page's
 * background image.
 */
package android.support.wearable.view;

public class ImageReference {
    private final int resId;

    private ImageReference(int resId) {
        this.resId = resId;
    }

    public static ImageReference forDrawable(int resId) {
        return new ImageReference(resId);
    }

    public int getResourceId() {
        return resId;
    }
}
