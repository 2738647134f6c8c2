/*
 * Stand-in for the Wearable Support Library (com.google.android.support:wearable, not served by any
 * registry here; the watch is a device): the overlay that offers to leave a watch app on a long
 * press. Here a plain FrameLayout that shows its intro text once and becomes visible on show().
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DismissOverlayView extends FrameLayout {
    private CharSequence introText;
    private boolean introShown;

    public DismissOverlayView(Context context) {
        this(context, null);
    }

    public DismissOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setIntroText(CharSequence text) {
        introText = text;
    }

    public void showIntroIfNecessary() {
        if (!introShown && introText != null) {
            introShown = true;
            setContentDescription(introText);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
