/*
 * Callback for a list being cleared or moving to a given position.
 */
package com.TelvoNia.Einkaufen5.contracts;

public interface ListActionListener {

    void onCleared();

    void onPositionChanged( int position );
}
