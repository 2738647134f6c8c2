/*
 * Contract for a purchase backend bound to an Activity: connect starts it, onActivityResult
 * forwards results of screens it launched, and isPremium and isAdFree report what the user owns.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.billing;

import android.app.Activity;
import android.content.Intent;

import com.TelvoNia.Einkaufen5.contracts.SimpleListener;

public abstract class PurchaseController {

    Activity activity;
    SimpleListener callback;

    public PurchaseController(Activity activity, SimpleListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public abstract void connect();

    public abstract void onActivityResult(int requestCode, int responseCode, Intent data);

    /**
     * Checks if premium functionality is available.
     *
     * @return True if premium purchased.
     */
    public abstract boolean isPremium();

    /**
     * Checks if Ad-Free purchase has been made.
     *
     * @return True if ad-free enabled.
     */
    public abstract boolean isAdFree();

    /**
     * Package-private hook that subclasses may override; here it always returns false, so
     * entitlements come only from purchases unless a subclass changes it.
     */
    boolean isFree() {
        return false;
    }
}
