package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel;

import android.content.Context;

import com.couchbase.lite.h5;
import com.couchbase.lite.i5;

/**
 * Listener für Couchbase Änderungen.
 */
public final class OfferistaCatalogChangeListener implements i5 {

    /**
     * Fixed at construction, so each change notice goes to the same view model for the whole life
     * of this listener.
     */
    public final OfferistaCatalogViewModel viewModel;

    public final Context context;

    public OfferistaCatalogChangeListener(OfferistaCatalogViewModel viewModel,
                                          Context context) {
        this.viewModel = viewModel;
        this.context = context;
    }

    /**
     * Passes the view model, context and token to the static handler unchanged, so all handling
     * stays in OfferistaCatalogViewModel.
     */
    @Override
    public final void changed(h5 token) {
        OfferistaCatalogViewModel.onQueryChanged(viewModel, context, token);
    }
}
