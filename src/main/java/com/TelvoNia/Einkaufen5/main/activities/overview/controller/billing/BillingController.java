/*
 * Tracks which in-app products the user owns through the Checkout library. connect first starts an
 * ActivityCheckout from the app-wide Billing instance, then requests all purchases. When the
 * inventory arrives, InventoryCallback scans the in-app purchases, sets the premium and ad-free
 * flags, and fires the listener so the caller can re-read isPremium and isAdFree. Until that
 * callback has run, both getters return false.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.billing;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.TelvoNia.Einkaufen5.contracts.SimpleListener;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;

import java.util.List;

public class BillingController extends PurchaseController {

    public static final String PREMIUM_SKU = "premium";
    public static final String AD_FREE_SKU = "iab_ad_free";

    private ActivityCheckout checker;

    /**
     * Both flags are only ever set to true in this class and never cleared, so a later load can
     * add entitlements but never remove one.
     */
    private boolean hasPremium = false;
    private boolean hasAdFree = false;

    public BillingController(Activity activity, SimpleListener callback) {
        super(activity, callback);

    }

    @Override
    public void connect() {
        startCheckout();
        loadPurchases();
    }

    private void startCheckout() {
        Billing checkout = SingletonApp.getInstance().getCheckout();
        checker = Checkout.forActivity(activity, checkout);
        checker.start();
    }

    /**
     * Must run after startCheckout, because it uses checker, which is only assigned there.
     */
    private void loadPurchases() {
        Inventory.Request requests = Inventory.Request.create().loadAllPurchases();
        checker.loadInventory(requests, new BillingController.InventoryCallback());
    }

    private void applyPurchases(Inventory.Product inventory) {

        List<Purchase> purchases = inventory.getPurchases();

        // The two checks are independent: a list holding both SKUs sets both flags, and any other
        // SKU is ignored.
        for (Purchase purchase : purchases) {

            // Premium
            if (purchase.sku.equals(PREMIUM_SKU)) {
                hasPremium = true;
            }
            // Ad Free
            if (purchase.sku.equals(AD_FREE_SKU)) {
                hasAdFree = true;
            }
        }
    }

    private class InventoryCallback implements Inventory.Callback {

        @Override
        public void onLoaded(@NonNull Inventory.Products inventory) {
            // Only the "inapp" product type is read. The listener fires after the flags are
            // updated, so anything it triggers already sees the new state.
            Inventory.Product purchases = inventory.get("inapp");
            applyPurchases(purchases);
            callback.onAction();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        checker.onActivityResult(requestCode, responseCode, data);
    }

    @Override
    public boolean isPremium() {
        return isFree() || (hasPremium);
    }

    @Override
    public boolean isAdFree() {
        return isFree() || (hasAdFree);
    }

}
