/*
 * Forwards each Couchbase Lite live-query change to
 * OfferistaSearchOrderViewModel.Companion.onQueryChange along with the view model given at
 * construction. Unlike the sibling listeners, it carries no Context.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel;

import com.couchbase.lite.QueryChange;
import com.couchbase.lite.QueryChangeListener;

/**
 * Listener für Couchbase Änderungen.
 */
public final class OfferistaCatalogViewModelListener implements QueryChangeListener {

    public final OfferistaSearchOrderViewModel viewModel;

    public OfferistaCatalogViewModelListener(OfferistaSearchOrderViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void changed(QueryChange token) {
        OfferistaSearchOrderViewModel.Companion.onQueryChange(viewModel, token);
    }
}
