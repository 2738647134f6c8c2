/*
 * Stand-in for the banner view of the legacy AdMob SDK (a jar download before Play services, served
 * by no registry; no ad service is reachable here): its place in a layout stays empty, and loadAd
 * loads and shows nothing.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
