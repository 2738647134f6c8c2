/*
 * Takes the result of the unit edit dialog: the unit with its local id, its sync id, its new name
 * and the sync id of the list it belongs to.
 */
package com.TelvoNia.Einkaufen5.contracts.selection;

public interface ShopPresenter {

    void onUnitUpdated(long systemId, String couchId, String name, String couchIdRef);
}
