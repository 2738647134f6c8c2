/*
 * The falling snow of the Christmas theme over a screen: while the theme is on, a FlakeView lies
 * over the given container (or its first child group when a view is given), running while the
 * screen is in front.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.TelvoNia.Einkaufen5.libs.xmas.FlakeView;

public class SnowOverlay {

    private static final int FLAKES = 24;

    private FlakeView flakeView;

    public SnowOverlay(Activity activity, View anchor, ViewGroup container) {
        if (!AppPreferences.getInstance(activity).isXmasTheme()) return;
        ViewGroup target = anchor instanceof ViewGroup ? (ViewGroup) anchor : container;
        if (target == null) return;
        flakeView = new FlakeView(activity);
        flakeView.addFlakes(FLAKES);
        target.addView(flakeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onResume() {
        if (flakeView != null) flakeView.resume();
    }

    public void onPause() {
        if (flakeView != null) flakeView.pause();
    }
}
