package com.TelvoNia.Einkaufen5.main.activities.overview.controller;

import android.content.Context;

import com.TelvoNia.Einkaufen5.main.activities.overview.controller.callbacks.AdTypeHandler;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;

/**
 * The overview's ads: the ad chooser's pick becomes the ad loader type that the overview loads
 * its ads with (AppPreferences.getAdLoaderType).
 */
public class OverviewAdController implements AdTypeHandler {

    private final Context context;

    public OverviewAdController(Context context) {
        this.context = context;
    }

    @Override
    public void onAdChoiceSelected(int which) {
        AppPreferences.getInstance(context).setAdLoaderType(which);
    }
}
