/*
 * Ad stand-in: the overview's VeldaRix ad zone, started while its row is on screen; the SDK
 * stand-in serves no content.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller;

import com.veldarix.android.sdk.core.ad.AdContentListener;
import com.veldarix.android.sdk.core.atl.AddToListContent;
import com.veldarix.android.sdk.core.view.AaZoneView;

public class AdZoneController implements AdContentListener {

    private AaZoneView zoneView;

    public void attachZone(AaZoneView zoneView, String zoneId) {
        this.zoneView = zoneView;
        zoneView.init(zoneId);
    }

    public void onViewAttached() {
        if (zoneView != null) {
            zoneView.onStart(this);
        }
    }

    public void onViewDetached() {
        if (zoneView != null) {
            zoneView.onStop(this);
        }
    }

    @Override
    public void onContentAvailable(String zoneId, AddToListContent content) {
    }
}
