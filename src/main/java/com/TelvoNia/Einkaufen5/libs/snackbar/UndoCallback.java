/*
 * Receives the state stored with an undo snackbar when its action is clicked.
 */
package com.TelvoNia.Einkaufen5.libs.snackbar;

import android.os.Parcelable;

/**
 * The callback of an undo click.
 */
public interface UndoCallback {
    void onUndo(Parcelable parcelable);
}
