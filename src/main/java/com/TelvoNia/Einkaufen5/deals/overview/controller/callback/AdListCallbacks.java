package com.TelvoNia.Einkaufen5.deals.overview.controller.callback;

/**
 * This interface takes care of the several states an ad can be in.
 * Be it started to loading, loaded or failed at loading.
 */

public interface AdListCallbacks {
    /**
     * Entered the loading phase.
     */
    void onLoading();

    /**
     * The ad was loaded.
     */
    void onLoaded();

    /**
     * The ad could not be loaded.
     */
    void onFailed();
}
