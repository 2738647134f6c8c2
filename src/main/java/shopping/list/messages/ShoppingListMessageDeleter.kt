package shopping.list.messages

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments

/**
 * Responsible for deleting shopping list messages.
 *
 * @param couchHelper For handle manipulation on couchbase documents.
 * @param context Used to access couchbase database.
 *
 */
class ShoppingListMessageDeleter(
    private val couchHelper: CouchbaseDocuments,
    private val context: Context
) {
    private fun findDocumentName(messageType: String): String? {
        // Unlike create, the type is not trimmed or checked for blank here, so callers must pass
        // the same trimmed value that was stored.
        val messageId = mapMessageType(messageType) ?: return null
        return couchHelper.createLocalOnlyDocumentId(messageId, "overviewShoppingListMessage")
    }

    /**
     * Maps the entered message type into the id of its message document.
     */
    private fun mapMessageType(messageType: String): String? {
        return UtilHash.toShortId(messageType)
    }

    /**
     * Delete the shopping list message.
     *
     * @param messageType Type of the message.
     *
     * @return [EnumReturnValue.ERROR], otherwise the result of deleting the message.
     */
    fun delete(messageType: String): EnumReturnValue {
        val docName = findDocumentName(messageType) ?: return EnumReturnValue.ERROR

        // A missing document returns ERROR, not a separate "does not exist" value.
        val item = couchHelper.getDocument(docName, context) ?: return EnumReturnValue.ERROR

        // The result of the delete is passed on to the caller unchanged.
        return couchHelper.deleteDocument(item, context)
    }

}
