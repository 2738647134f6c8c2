/*
 * Callbacks to raise or lower the quantity at a position, or remove that entry.
 */
package com.TelvoNia.Einkaufen5.contracts;

public interface QuantityListener {

    void onIncrement(  int position );

    void onDecrement( int position );

    void onRemove( int position );
}
