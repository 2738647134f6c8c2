package com.TelvoNia.Einkaufen5.contracts;

import android.view.View;

import com.TelvoNia.Einkaufen5.enumValues.ResultCode;

/**
 * Callback that passes a view together with the ResultCode of an action on it.
 */
public interface ItemResultListener {

    void onViewAction( View view, ResultCode result );
}
