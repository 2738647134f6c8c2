/*
 * Chooses the storage backend for every BarcodePresenter. When the preferences report a session, a
 * BarcodePresenterDatabase is built with the given user id; otherwise a BarcodePresenterLocal is
 * built and the user id is not used. The three methods mirror the three BarcodePresenter
 * constructors: context only, intent with context, and intent with a fragment.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.TelvoNia.Einkaufen5.utils.AppPreferences;

public class BarcodePresenterFactory
{
    /**
     * Creates new instance of BarcodePresenter.
     *
     * @param context Context
     * @return new BarcodePresenter
     */
    public static BarcodePresenter createNew(Context context, String userId){
        // The session check happens at every call, so each new presenter follows the current login
        // state.
        return AppPreferences.getInstance(context).hasSession()
                ? new BarcodePresenterDatabase(context, userId)
                : new BarcodePresenterLocal(context);
    }

    /**
     * Creates new instance of BarcodePresenter.
     *
     * @param intent Intent
     * @param context Context
     * @return new BarcodePresenter
     */
    public static BarcodePresenter createFromIntent(Intent intent, Context context, String userId){
        return AppPreferences.getInstance(context).hasSession()
                ? new BarcodePresenterDatabase(intent, context, userId)
                : new BarcodePresenterLocal(intent, context);
    }

    /**
     * Creates new instance of BarcodePresenter.
     *
     * @param intent Intent
     * @param context Context
     * @return new BarcodePresenter
     */
    public static BarcodePresenter createFromFragment(Intent intent, Context context, Fragment fragment, String userId){
        // In the fragment variant, the fragment rather than the context must implement
        // IntentListener and QuantityListener.
        return AppPreferences.getInstance(context).hasSession()
                ? new BarcodePresenterDatabase(intent, context, fragment, userId)
                : new BarcodePresenterLocal(intent, context, fragment);
    }
}
