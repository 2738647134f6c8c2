package com.TelvoNia.Einkaufen5.main.activities.overview.controller.callbacks;

/**
 * Told which entry of the ad chooser (R.array.array_ad_chooser) was picked.
 */
public interface AdTypeHandler {
    void onAdChoiceSelected(int which);
}
