/*
 * When editor.isItemUpdated is false after items arrive, shows a long toast saying the item was
 * deleted via sync and leaves the editor screen.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import android.widget.Toast
import androidx.navigation.findNavController
import com.TelvoNia.Einkaufen5.R

internal class ItemsReceivedCoroutine(
    private val fragment: FrgEditShoppingListItem,
    private val editor: FrgEditShoppingListItem) {

    operator fun invoke() {
        if (fragment.binding == null) return
        val context = fragment.context ?: return

        // Item was deleted via sync.
        if (!editor.isItemUpdated) {
            Toast.makeText(
                context,
                R.string.item_was_deleted_via_sync, Toast.LENGTH_LONG).show()
            // The back stack is popped only while the editor is attached to an activity, because
            // requireActivity throws otherwise.
            if (editor.activity != null) {
                editor.requireActivity()
                    .findNavController(R.id.act_main_container).popBackStack()
            }
        }
    }
}
