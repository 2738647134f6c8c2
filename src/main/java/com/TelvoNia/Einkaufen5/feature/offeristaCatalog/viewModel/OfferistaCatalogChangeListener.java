/*
 * Adapts a Couchbase Lite live-query listener so that each result change reaches
 * OfferistaCatalogViewModel.onQueryChanged, together with the view model and context fixed at
 * construction.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel;

import android.content.Context;

import com.couchbase.lite.QueryChange;
import com.couchbase.lite.QueryChangeListener;

/**
 * Listener für Couchbase Änderungen.
 */
public final class OfferistaCatalogChangeListener implements QueryChangeListener {

    public final OfferistaCatalogViewModel viewModel;

    public final Context context;

    public OfferistaCatalogChangeListener(OfferistaCatalogViewModel viewModel,
                                          Context context) {
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public final void changed(QueryChange token) {
        // Nothing is filtered or cached here, so every change goes straight to the handler,
        // including one that carries an error.
        OfferistaCatalogViewModel.onQueryChanged(viewModel, context, token);
    }
}
