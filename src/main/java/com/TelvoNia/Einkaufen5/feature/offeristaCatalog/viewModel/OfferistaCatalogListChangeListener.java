/*
 * Relays each Couchbase Lite live-query change to SavingsTargetViewModel's companion handler,
 * together with the list view model and context captured once in the constructor. The listener
 * holds no other state.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel;

import android.content.Context;

import com.couchbase.lite.QueryChange;
import com.couchbase.lite.QueryChangeListener;

/**
 * Listener für Couchbase Änderungen.
 */
public final class OfferistaCatalogListChangeListener implements QueryChangeListener {

    public final SavingsTargetViewModel listViewModel;

    public final Context context;

    public OfferistaCatalogListChangeListener(SavingsTargetViewModel listViewModel,
                                              Context context) {
        this.listViewModel = listViewModel;
        this.context = context;
    }

    @Override
    public final void changed(QueryChange token) {
        SavingsTargetViewModel.Companion.onChange(listViewModel, context, token);
    }
}
