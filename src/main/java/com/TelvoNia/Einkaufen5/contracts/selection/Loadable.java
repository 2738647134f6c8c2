/*
 * A page that loads its content again on request, e.g. after the servings were changed.
 */
package com.TelvoNia.Einkaufen5.contracts.selection;

public interface Loadable {

    void reload();
}
