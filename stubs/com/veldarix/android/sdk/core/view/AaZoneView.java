/*
 * Stand-in for the VeldaRix ad SDK (no public artifact): an ad zone that stays empty, since no ads
 * are served.
 */
package com.veldarix.android.sdk.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.veldarix.android.sdk.core.ad.AdContentListener;

public class AaZoneView extends FrameLayout {
    public AaZoneView(Context context) {
        super(context);
    }

    public AaZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(String zoneId) {
    }

    public void onStart(AdContentListener listener) {
    }

    public void onStop(AdContentListener listener) {
    }
}
