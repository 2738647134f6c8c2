/*
 * Callback taking a display position and a catalog, the same pair
 * StoreCatalogController.removeCatalog accepts.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.controller.listener;

import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoCatalog;

public interface OnCatalogRemovedListener {
    void onCatalogRemoved(int pos, TiendeoCatalog catalog);
}
