/*
 * Implementers must supply both onAction, inherited from SimpleListener, and onDone.
 */
package com.TelvoNia.Einkaufen5.contracts;

/**
 * Extends the simple onAction with a second callback.
 */
public interface FinishListener extends SimpleListener {
    void onDone();
}
