/*
 * Has one no-argument method, called when the observed list becomes empty.
 */
package com.TelvoNia.Einkaufen5.contracts;

/**
 * Observes a list falling empty.
 */

public interface EmptyListener {
    void onEmpty();
}
