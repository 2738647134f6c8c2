package com.TelvoNia.Einkaufen5.view.recipe

import callbacks.DismissCallback

/**
 * Callback for the undo snackbar that recreates deleted directions.
 */
class DeleteUndoAction(private val fragment: RecipeDirectionsFragment): DismissCallback {
    /**
     * Dismissing the undo snackbar restores the deleted directions.
     */
    override fun onDismissed() {
        fragment.controller.recreateDirections()
    }
}
