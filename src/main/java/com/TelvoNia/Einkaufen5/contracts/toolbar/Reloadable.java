/*
 * A screen that loads its list again on request.
 */
package com.TelvoNia.Einkaufen5.contracts.toolbar;

public interface Reloadable {

    void reload();
}
