/*
 * The lists' layout manager: a vertical LinearLayoutManager that keeps its predictive item
 * animations off, since the old screens change their adapters' rows in place while animating.
 */
package com.TelvoNia.Einkaufen5.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLayoutManager extends LinearLayoutManager {

    public CustomLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
